/*
 * Converts DTO graphs to and from UTF-8 JSON bytes with Gson, writing an object that appears again
 * as a {"$ref": path} entry and tagging subclass instances with a "_discriminator" property. The
 * public toJSON and toDTO calls run objectGson, which routes objects through ObjectAdapter; plain
 * values are handed to primitiveGson, which has the same value adapters but no ObjectAdapter.
 * During one call a per-thread ObjectContext keeps the stack of fields, map keys and item indices
 * being visited, and records each object under the JSON path built from that stack. Reading
 * rebuilds paths in the same order as writing, so a "$ref" path resolves to the object already
 * created there, and each public call clears the per-thread state when it ends.
 */
package com.alvoro.portal.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.axis.encoding.Base64;

public class DtoJsonConverter {

	/**
	 * Only static members are used, so the private constructor prevents instances.
	 */
	private DtoJsonConverter() {
	}

	/**
	 * Used both to decode the input bytes in toDTO and to encode the output of toJSON.
	 */
	public static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Written for any object whose direct superclass is not Object, read back by getDtoType to
	 * pick the concrete class, and skipped when copying properties into fields.
	 */
	public static final String DISCRIMINATOR = "_discriminator";

	/**
	 * Besides Java primitives and enums, isPrimitive treats these classes as plain values; such
	 * values are never registered for "$ref" and never get a discriminator.
	 */
	private static final List<?> BASIC_TYPES = Arrays.asList(String.class, Date.class, Double.class, Integer.class,
			Short.class, Byte.class, Long.class, Boolean.class, BigDecimal.class, Float.class, Character.class);

	/**
	 * Registers ObjectAdapter for the whole Object hierarchy and is the instance used by the
	 * public calls and for nested item and map reads.
	 */
	private static Gson objectGson = buildGson(true);

	/**
	 * Has the same value adapters without ObjectAdapter, so plain values handed here are converted
	 * without re-entering ObjectAdapter.
	 */
	private static Gson primitiveGson = buildGson(false);

	private static final String REF = "$ref";

	/**
	 * Gives each enum type a SafeEnumTypeAdapter in both Gson instances; returning null for other
	 * types lets Gson choose another adapter.
	 */
	private static class SafeEnumAdapterFactory implements TypeAdapterFactory {

		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
			Class<? super T> rawType = typeToken.getRawType();
			// Enum itself is excluded because it has no constants to map.
			if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
				return null;
			}
			// A constant with its own body is an anonymous subclass that is not itself an enum
			// class, so its superclass is the enum whose constants are needed.
			if (!rawType.isEnum()) {
				rawType = rawType.getSuperclass();
			}
			return new SafeEnumTypeAdapter(rawType);
		}
	}

	/**
	 * Stores byte[] as Base64 text; null stays null in both directions and text that cannot be
	 * decoded becomes a JsonParseException.
	 */
	private static class BlobAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

		@Override
		public JsonElement serialize(byte[] btArr, Type type, JsonSerializationContext jsc) {
			if (btArr == null)
				return null;

			return new JsonPrimitive(Base64.encode(btArr));
		}

		@Override
		public byte[] deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			if ((json == null) || (json instanceof JsonNull)) {
				return null;
			}
			try {
				return Base64.decode(json.getAsString());
			} catch (Exception e) {
				throw new JsonParseException(e);
			}
		}
	}

	/**
	 * Handles DTOs, collections and maps reflectively, keeping the shared ObjectContext in step
	 * with each field, key and item so write and read paths match.
	 */
	private static class ObjectAdapter implements JsonDeserializer<Object>, JsonSerializer<Object> {

		@Override
		public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
			if (src == null) {
				return null;
			}
			// Checking the runtime class as well catches a field declared as Object or a type
			// variable that holds, say, an Integer; such values go to primitiveGson and are never
			// recorded for "$ref".
			if (isPrimitive(typeOfSrc) || isPrimitive(src.getClass())) {
				return primitiveGson.toJsonTree(src);
			}

			// Registered at its path before its contents are written, so a child that points back
			// to it (a cycle) is written as a "$ref" instead of recursing without end.
			objectContext.get().add(src);
			if (isMap(typeOfSrc)) {
				return serializeMap((Map<?, ?>) src, context);
			}
			if (isCollection(typeOfSrc)) {
				return serializeArray((Collection<?>) src, context);
			}
			Class<?> objectClass = src.getClass();
			List<Field> fields = new LinkedList<Field>();
			collectFields(objectClass, fields);
			JsonObject serialized = new JsonObject();
			serializeFields(src, context, serialized, fields);
			// Added after the fields; for example class Dog extends Animal writes
			// "_discriminator": "dog", which getDtoType turns back into Dog in Animal's package.
			if (objectClass.getSuperclass() != Object.class) {
				serialized.addProperty(DISCRIMINATOR, toFirstLower(objectClass.getSimpleName()));
			}
			return serialized;
		}

		/**
		 * Accepts raw classes and parameterized types such as Map<String, X>; other Type kinds
		 * such as wildcards or type variables count as not a map.
		 */
		private static boolean isMap(Type valueType) {
			Type rawType = getRawTypeOf(valueType);
			if (!(rawType instanceof Class)) {
				return false;
			}
			return Map.class.isAssignableFrom((Class<?>) rawType);
		}

		private static Type getRawTypeOf(Type valueType) {
			if (valueType instanceof ParameterizedType) {
				return ((ParameterizedType) valueType).getRawType();
			}
			return valueType;
		}

		/**
		 * Keys become JSON property names through their serialized text, so a key must serialize
		 * to a primitive; a null key is dropped. Each value is written inside a map-key context,
		 * so objects in it get paths such as $["field"]["key"].
		 */
		private JsonElement serializeMap(Map<?, ?> src, JsonSerializationContext context) {
			JsonObject map = new JsonObject();
			for (Map.Entry<?, ?> current : src.entrySet()) {
				JsonElement key = serializeObject(context, current.getKey());
				if (key == null) {
					continue;
				}
				objectContext.get().enterMapKeyContext(current.getKey());
				JsonElement value;
				try {
					value = serializeObject(context, current.getValue());
				} finally {
					objectContext.get().leaveContext();
				}
				map.add(key.getAsString(), value);
			}
			return map;
		}

		/**
		 * An object already written during this call becomes a "$ref" to the path it was first
		 * recorded at; otherwise it is serialized with its runtime class.
		 */
		private JsonElement serializeObject(JsonSerializationContext context, Object object) {
			String uri = objectContext.get().getUri(object);
			if (uri != null) {
				return serializeReference(uri);
			}
			if (object == null) {
				return null;
			}
			return serialize(object, object.getClass(), context);
		}

		/**
		 * Item indices are kept on the innermost open context, which is a field or map key when
		 * one is open; a top-level collection opens a root array context instead.
		 */
		private JsonElement serializeArray(Collection<?> src, JsonSerializationContext context) {
			Context arrayContext = objectContext.get().getLastContext();
			if (arrayContext == null) {
				objectContext.get().enterRootArrayContext();
				arrayContext = objectContext.get().getLastContext();
				if (arrayContext == null) {
					try {
						throw new Exception("Invalid array context");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			// Paired with leaveItems in the finally block, so the index stack stays balanced even
			// when an item fails.
			arrayContext.enterItems();
			try {
				JsonArray array = new JsonArray();
				for (Object current : src) {
					// Incremented before the item is written, so for field items the first item's
					// objects get paths like $["items"][0] and $["items"][0]["name"].
					arrayContext.incrementIndex();
					String uri = objectContext.get().getUri(current);
					if (uri != null) {
						array.add(serializeReference(uri));
					} else {
						array.add(current == null ? null : serialize(current, current.getClass(), context));
					}
				}
				return array;
			} finally {
				arrayContext.leaveItems();
			}
		}

		/**
		 * Each field is pushed as a context for the duration of its write so the path includes its
		 * name, and popped in finally even if the write throws.
		 */
		private void serializeFields(Object src, JsonSerializationContext context, JsonObject serialized,
				List<Field> fields) {
			for (Field field : fields) {
				objectContext.get().enterContext(field);
				try {
					serializeField(src, context, serialized, field);
				} finally {
					objectContext.get().leaveContext();
				}
			}
		}

		/**
		 * Final fields and arrays other than byte[] are left out; the rest are read reflectively
		 * and written under the field name, as a "$ref" when the value was already written earlier
		 * in this call.
		 */
		private void serializeField(Object src, JsonSerializationContext context, JsonObject serialized, Field field) {
			int modifiers = field.getModifiers();
			if (Modifier.isFinal(modifiers)) {
				return;
			}
			if (!isSerializable(field)) {
				return;
			}
			field.setAccessible(true);
			try {
				Object object = field.get(src);
				String uri = objectContext.get().getUri(object);
				if (uri != null) {
					serialized.add(field.getName(), serializeReference(uri));
				} else {
					// The declared field type is passed, so the map and collection tests in
					// serialize use the field's type, while the runtime class still decides
					// primitives and the discriminator.
					serialized.add(field.getName(), context.serialize(object, field.getType()));
				}
			} catch (ReflectiveOperationException e) {
				try {
					throw new Exception(e);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		/**
		 * Produces the {"$ref": uri} shape that getReferenced recognizes on reading.
		 */
		private JsonElement serializeReference(String uri) {
			JsonObject object = new JsonObject();
			object.addProperty(REF, uri);
			return object;
		}

		/**
		 * Order matters: arrays first, then maps, which check "$ref" themselves, then primitives,
		 * then a "$ref" object standing for a collection, and finally an ordinary DTO. A JSON
		 * array needs a parameterized collection target, because its element type is the first
		 * type argument.
		 */
		@Override
		public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			if (json instanceof JsonArray) {
				return deserializeArray(json, (ParameterizedType) typeOfT);
			}
			if (isMap(typeOfT)) {
				return deserializeMap(json, typeOfT);
			}
			if (json instanceof JsonPrimitive) {
				return primitiveGson.fromJson(json, typeOfT);
			}
			if (isCollection(typeOfT)) {
				Object object = getReferenced(json);
				if (object != null) {
					return object;
				}
			}
			return deserializeObject(json, typeOfT, context);
		}

		/**
		 * Returns null unless the element is a JSON object with "$ref"; an unrecorded path also
		 * yields null after getObject prints a stack trace.
		 */
		private Object getReferenced(JsonElement json) {
			if (!(json instanceof JsonObject)) {
				return null;
			}
			JsonObject jsonObject = (JsonObject) json;
			JsonElement uri = jsonObject.get(REF);
			if (uri == null) {
				return null;
			}
			return objectContext.get().getObject(uri.getAsString());
		}

		/**
		 * A concrete collection class with an accessible no-arg constructor is instantiated
		 * directly; otherwise the interface picks a default, e.g. SortedSet gives TreeSet, Set
		 * LinkedHashSet, Queue LinkedList, and List or Collection ArrayList.
		 */
		@SuppressWarnings("unchecked")
		private static Collection<Object> newCollection(Type rawType) {
			Class<?> rawClass = (Class<?>) rawType;
			if (Collection.class.isAssignableFrom(rawClass) && !rawClass.isInterface()
					&& !Modifier.isAbstract(rawClass.getModifiers())) {
				try {
					return (Collection<Object>) rawClass.newInstance();
				} catch (ReflectiveOperationException e) {
					// falls back to a default implementation below
				}
			}
			// SortedSet is tested before Set because every SortedSet is also a Set.
			if (SortedSet.class.isAssignableFrom(rawClass)) {
				return new TreeSet<Object>();
			}
			if (Set.class.isAssignableFrom(rawClass)) {
				return new LinkedHashSet<Object>();
			}
			if (Queue.class.isAssignableFrom(rawClass)) {
				return new LinkedList<Object>();
			}
			return new ArrayList<Object>();
		}

		/**
		 * The new collection is registered at the current path before its items are read, matching
		 * the write order, so a "$ref" inside an item that points back to the collection resolves.
		 */
		private Object deserializeArray(JsonElement json, ParameterizedType typeOfT) {
			JsonArray asArray = json.getAsJsonArray();
			Collection<Object> collection = newCollection(typeOfT.getRawType());
			objectContext.get().add(collection);
			Type elementType = typeOfT.getActualTypeArguments()[0];
			Context arrayContext = objectContext.get().getLastContext();
			if (arrayContext == null) {
				objectContext.get().enterRootArrayContext();
				arrayContext = objectContext.get().getLastContext();
				if (arrayContext == null) {
					try {
						throw new Exception("Invalid array context");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			arrayContext.enterItems();
			try {
				for (JsonElement item : asArray) {
					arrayContext.incrementIndex();
					// Items are read through objectGson rather than the context; both share this
					// thread's ObjectContext, so indices and paths stay consistent.
					collection.add(DtoJsonConverter.objectGson.fromJson(item, elementType));
				}
				return collection;
			} finally {
				arrayContext.leaveItems();
			}
		}

		/**
		 * Without type arguments, keys are read as String and values as Object. The result is
		 * always a HashMap whatever map type was declared.
		 */
		private Object deserializeMap(JsonElement json, Type typeOfT) {
			JsonObject asObject = json.getAsJsonObject();
			Type keyType;
			Type valueType;
			if (typeOfT instanceof ParameterizedType) {
				keyType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
				valueType = ((ParameterizedType) typeOfT).getActualTypeArguments()[1];
			} else {
				keyType = String.class;
				valueType = Object.class;
			}
			// A "$ref" object stands for a map built earlier, so it is returned before a new map
			// is created or registered.
			Object foundObject = getReferenced(asObject);
			if (foundObject != null) {
				return foundObject;
			}
			Map<Object, Object> map = new HashMap<Object, Object>();
			objectContext.get().add(map);

			for (Map.Entry<String, JsonElement> entry : asObject.entrySet()) {
				deserializeMapEntry(map, keyType, valueType, entry);
			}
			return map;
		}

		private void deserializeMapEntry(Map<Object, Object> map, Type keyType, Type valueType,
				Map.Entry<String, JsonElement> entry) {
			// The JSON key text is converted to the key type. For example, the key "5"
			// becomes 5 when the key type is Integer.
			Object key = objectGson.fromJson(new JsonPrimitive(entry.getKey()), keyType);
			// Pushing the converted key gives values the same paths serializeMap produced, e.g. an
			// Integer key 5 under field counts gives $["counts"]["5"].
			objectContext.get().enterMapKeyContext(key);
			Object value;
			try {
				value = objectGson.fromJson(entry.getValue(), valueType);
			} finally {
				objectContext.get().leaveContext();
			}
			map.put(key, value);
		}

		/**
		 * The concrete class is chosen first, then a "$ref" returns the earlier instance;
		 * otherwise a new instance is made with the no-arg constructor and registered before its
		 * fields, so nested references back to it resolve. Reflection and class-lookup failures
		 * become JsonParseException.
		 */
		private Object deserializeObject(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			try {
				JsonObject jsonObject = (JsonObject) json;
				Class<?> dtoClass = getDtoType(typeOfT, jsonObject);
				Object dto = getReferenced(jsonObject);
				if (dto != null) {
					// Registering it again also records the current path when that path is still
					// free.
					objectContext.get().add(dto);
					return dto;
				}
				dto = dtoClass.newInstance();
				objectContext.get().add(dto);
				for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
					String fieldName = entry.getKey();
					JsonElement fieldValue = entry.getValue();
					if (DISCRIMINATOR.equals(fieldName)) {
						continue;
					}
					deserializeField(context, dtoClass, dto, fieldName, fieldValue);
				}
				return dto;
			} catch (ReflectiveOperationException e) {
				throw new JsonParseException(e);
			}
		}

		/**
		 * The discriminator is resolved beside the declared class: declared com.x.Animal with
		 * "dog" gives com.x.Dog, and member class com.x.Outer$Animal gives com.x.Outer$Dog. The
		 * class is loaded without initialization and must be a subtype of the declared type, which
		 * must be a plain Class.
		 */
		private Class<?> getDtoType(Type typeOfT, JsonObject jsonObject) throws ClassNotFoundException {
			Class<?> dtoClass = (Class<?>) typeOfT;
			JsonElement discriminatorValue = jsonObject.get(DISCRIMINATOR);
			if (discriminatorValue instanceof JsonPrimitive) {
				String discriminator = discriminatorValue.getAsString();
				char separator = dtoClass.isMemberClass() ? '$' : '.';
				String prefix = dtoClass.getName().substring(0, dtoClass.getName().lastIndexOf(separator) + 1);
				String typeName = toFirstUpper(discriminator);
				Class<?> resolved = Class.forName(prefix + typeName, false, DtoJsonConverter.class.getClassLoader());
				if (!dtoClass.isAssignableFrom(resolved)) {
					throw new ClassNotFoundException(
							"Type " + resolved.getName() + " is not compatible with " + dtoClass.getName());
				}
				dtoClass = resolved;
			}
			return dtoClass;
		}

		/**
		 * JSON properties with no matching field in the class or its superclasses are ignored. A
		 * value that fails to convert or set is printed with the prepared message and the field
		 * keeps its constructor value; the context is popped in finally.
		 */
		private void deserializeField(JsonDeserializationContext context, Class<?> dtoClass, Object dto,
				String fieldName, JsonElement fieldValue) throws IllegalAccessException {
			Field dtoField = getField(dtoClass, fieldName);
			if (dtoField == null) {
				return;
			}
			String message = "Value " + fieldValue + " is not compatible with field \"" + dtoField.getName() + "\"";
			objectContext.get().enterContext(dtoField);
			try {
				// The generic type is used so the element and value types of collections and maps
				// reach deserializeArray and deserializeMap.
				Object dtoValue = context.deserialize(fieldValue, dtoField.getGenericType());
				dtoField.setAccessible(true);
				dtoField.set(dto, dtoValue);
			} catch (Exception e) {
				try {
					throw new Exception(message, e);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} finally {
				objectContext.get().leaveContext();
			}
		}

		/**
		 * byte[] is the only array type kept, written by BlobAdapter; fields such as int[] or
		 * String[] are skipped.
		 */
		private static boolean isSerializable(Field toCheck) {
			return !toCheck.getType().isArray() || toCheck.getType().getComponentType() == byte.class;
		}

		/**
		 * Only plain Class values can match, so a parameterized type is never treated as
		 * primitive.
		 */
		private static boolean isPrimitive(Type valueType) {
			if (!(valueType instanceof Class)) {
				return false;
			}
			Class<?> clazz = (Class<?>) valueType;
			if (clazz.isPrimitive() || clazz.isEnum() || BASIC_TYPES.contains(valueType)) {
				return true;
			}
			return false;
		}

		/**
		 * Subclass fields come first, followed by each superclass up to but excluding Object.
		 */
		private void collectFields(Class<?> clazz, List<Field> fields) {
			if (clazz != Object.class) {
				for (Field declared : clazz.getDeclaredFields()) {
					fields.add(declared);
				}
				collectFields(clazz.getSuperclass(), fields);
			}
		}

		/**
		 * Searches the class and then its superclasses below Object; the nearest declaration wins
		 * and null means the property is ignored.
		 */
		private Field getField(Class<?> clazz, String fieldName) {
			try {
				return clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				Class<?> superclass = clazz.getSuperclass();
				if (superclass == null || superclass == Object.class) {
					return null;
				} else {
					return getField(clazz.getSuperclass(), fieldName);
				}
			}
		}

		/**
		 * For example "dog" becomes "Dog"; an empty string makes substring throw
		 * StringIndexOutOfBoundsException.
		 */
		private static String toFirstUpper(String string) {
			return string.substring(0, 1).toUpperCase() + (string.length() > 1 ? string.substring(1) : "");
		}

		/**
		 * The inverse of toFirstUpper used for discriminators, e.g. "Dog" becomes "dog"; an empty
		 * string also throws.
		 */
		private static String toFirstLower(String string) {
			return string.substring(0, 1).toLowerCase() + (string.length() > 1 ? string.substring(1) : "");
		}
	}

	/**
	 * Only Collection subtypes match; Map is not a Collection, so maps are tested separately by
	 * isMap.
	 */
	private static boolean isCollection(Type valueType) {
		Type type = valueType;
		if (valueType instanceof ParameterizedType) {
			ParameterizedType paramType = (ParameterizedType) valueType;
			type = paramType.getRawType();
		}
		if (!(type instanceof Class)) {
			return false;
		}
		Class<?> clazz = (Class<?>) type;
		return Collection.class.isAssignableFrom(clazz);
	}

	/**
	 * One step of the JSON path. index is a stack of item positions, one per collection level open
	 * at this step, so a List<List<X>> field yields paths like $["field"][1][0].
	 */
	private static abstract class Context {

		private int[] index;
		{
			index = new int[0];
		}

		public abstract String getName();

		public abstract boolean isMultiValued();

		/**
		 * True while at least one collection is being iterated at this step.
		 */
		public boolean isItemsContext() {
			if (index.length > 0) {
				return true;
			} else {
				return false;
			}
		}

		public int[] getIndex() {
			return this.index;
		}

		/**
		 * Requires a prior enterItems; on an empty stack the array access throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void incrementIndex() {
			this.index[this.index.length - 1]++;
		}

		/**
		 * Pushes -1 so that the first incrementIndex yields index 0.
		 */
		public void enterItems() {
			this.index = Arrays.copyOf(this.index, this.index.length + 1);
			this.index[this.index.length - 1] = -1;
		}

		public void leaveItems() {
			this.index = Arrays.copyOf(this.index, this.index.length - 1);
		}

	}

	/**
	 * Named by the field; multi-valued when the field's declared raw type is a Collection, so item
	 * indices follow the name in paths.
	 */
	private static final class FieldContext extends Context {

		public final Field field;

		public FieldContext(Field field) {
			this.field = field;
		}

		@Override
		public String getName() {
			return this.field.getName();
		}

		@Override
		public boolean isMultiValued() {
			return isCollection(this.field.getType());
		}

	}

	/**
	 * Named by key.toString(). Multi-valued only when the enclosing context is a field declared as
	 * a map whose value type is a collection, e.g. Map<String, List<X>>; indices then follow the
	 * key.
	 */
	private static final class MapKeyContext extends Context {

		private final Context previous;

		public final Object key;

		public MapKeyContext(Context previous, Object key) {
			this.previous = previous;
			this.key = key;
		}

		@Override
		public String getName() {
			return this.key.toString();
		}

		@Override
		public boolean isMultiValued() {
			if (this.previous instanceof FieldContext) {
				FieldContext fieldCtx = (FieldContext) this.previous;
				Type type = fieldCtx.field.getGenericType();
				if (type instanceof ParameterizedType) {
					ParameterizedType paramType = (ParameterizedType) type;
					Type[] actualTypeArguments = paramType.getActualTypeArguments();
					if (actualTypeArguments.length > 1) {
						return isCollection(actualTypeArguments[1]);
					}
				}
			}
			return false;
		}
	}

	/**
	 * Stands for a top-level collection and adds only indices to paths, since generateJsonPath
	 * skips its name.
	 */
	private static final class RootArrayContext extends Context {

		@Override
		public String getName() {
			try {
				throw new Exception("Unnamed root array");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		public boolean isMultiValued() {
			// Always multi-valued so the item indices of a top-level collection appear in paths.
			return true;
		}

	}

	// Tracks already visited objects by their JSON path so repeated references are written as "$ref" entries
	private static final class ObjectContext {

		/**
		 * Identity-keyed, so two equal but distinct objects each get their own path; maps each
		 * object to the path it was recorded at.
		 */
		private final Map<Object, String> uris = new IdentityHashMap<Object, String>();

		/**
		 * Path to object, consulted when a "$ref" is read back.
		 */
		private final Map<String, Object> objects = new HashMap<String, Object>();

		/**
		 * Stack of contexts currently open, pushed and popped in pairs by ObjectAdapter.
		 */
		private List<Context> path = new ArrayList<Context>();

		/**
		 * Throws NullPointerException for a null object or path; returns false when the path is
		 * already taken, in which case add records nothing.
		 */
		private boolean checkNewObject(Object object, String uri) {
			if (object == null) {
				throw new java.lang.NullPointerException();
			}
			if (uri == null) {
				throw new java.lang.NullPointerException();
			}
			Object foundObject = this.objects.get(uri);
			if (foundObject != null) {

				return false;
			}
			return true;
		}

		public void enterRootArrayContext() {
			this.path.add(new RootArrayContext());
		}

		public void enterContext(Field context) {
			this.path.add(new FieldContext(context));
		}

		/**
		 * Keeps the context below it so the key context can tell whether the map's values are
		 * collections.
		 */
		public void enterMapKeyContext(Object key) {
			this.path.add(new MapKeyContext(getLastContext(), key));
		}

		/**
		 * Null when no context is open, i.e. at the root of a call.
		 */
		private Context getLastContext() {
			return this.path.isEmpty() ? null : this.path.get(this.path.size() - 1);
		}

		public void leaveContext() {
			this.path.remove(this.path.size() - 1);
		}

		/**
		 * The path is computed from the current stack, and the first object recorded at a path
		 * keeps it.
		 */
		public void add(Object object) {
			String uri = generateJsonPath();
			if (checkNewObject(object, uri)) {
				this.uris.put(object, uri);
				if (!this.objects.containsKey(object)) {
					this.objects.put(uri, object);
				}
			}
		}

		/**
		 * Starts at "$" and appends ["name"] for each named context, with indices after enclosing
		 * multi-valued contexts and the innermost context's indices at the end; an object in the
		 * third item of field items inside field order gives $["order"]["items"][2], and a
		 * top-level list's first item gives $[0].
		 */
		private String generateJsonPath() {
			StringBuilder sb = new StringBuilder("$");
			Context lastCtx = getLastContext();
			for (Context ctx : this.path) {
				if (ctx instanceof RootArrayContext) {
					// The innermost root array's indices are appended after the loop instead, so
					// they appear only once.
					if (ctx != lastCtx) {
						for (int itemIndex : ctx.getIndex()) {
							sb.append("[").append(itemIndex).append("]");
						}
					}
					continue;
				}
				sb.append("[\"").append(ctx.getName()).append("\"]");
				// The last context is skipped here because its indices are appended after the
				// loop.
				if ((ctx != lastCtx) && ctx.isMultiValued()) {
					if (ctx.isItemsContext()) {
						for (int itemIndex : ctx.getIndex()) {
							sb.append("[").append(itemIndex).append("]");
						}
					}
				}
			}
			if ((lastCtx != null) && lastCtx.isMultiValued()) {
				if (lastCtx.isItemsContext()) {
					for (int itemIndex : lastCtx.getIndex()) {
						sb.append("[").append(itemIndex).append("]");
					}
				}
			}
			return sb.toString();
		}

		/**
		 * Lookup is by identity; a null object always yields null.
		 */
		public String getUri(Object object) {
			if ((object != null) && this.uris.containsKey(object)) {
				return this.uris.get(object);
			} else {
				return null;
			}
		}

		/**
		 * A missing path prints a stack trace and returns null, so the caller treats the "$ref" as
		 * not found.
		 */
		public Object getObject(String uri) {
			Object object = this.objects.get(uri);
			if (object == null) {
				try {
					throw new Exception("Object " + uri + " not found.");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return object;
		}
	}

	/**
	 * Each thread gets a fresh ObjectContext on first use and again after remove.
	 */
	private static final class ObjectContextThreadLocal extends ThreadLocal<ObjectContext> {
		@Override
		protected ObjectContext initialValue() {
			return new ObjectContext();
		}
	}

	private static ObjectContextThreadLocal objectContext = new ObjectContextThreadLocal();

	/**
	 * Decodes the bytes as UTF-8 and parses into targetType; the finally clears this thread's
	 * paths so the next call starts empty even after a failure.
	 */
	public static <T> T toDTO(byte[] json, Class<T> targetType) {
		try {
			return getGson().fromJson(new String(json, UTF_8), targetType);
		} finally {
			objectContext.remove();
		}

	}

	/**
	 * Accepts generic targets such as a TypeToken's type for List<X>, which deserializeArray needs
	 * for the element type.
	 */
	public static <T> T toDTO(byte[] json, Type targetType) {
		try {
			return getGson().fromJson(new String(json, UTF_8), targetType);
		} finally {
			objectContext.remove();
		}
	}

	/**
	 * Clears this thread's paths afterwards, so "$ref" paths only refer to objects written within
	 * this call.
	 */
	public static <T> byte[] toJSON(T source) {
		try {
			return getGson().toJson(source).getBytes(UTF_8);
		} finally {
			objectContext.remove();
		}

	}

	private static Gson getGson() {
		return objectGson;
	}

	/**
	 * The value adapters go into both instances; only supportObjects adds ObjectAdapter for the
	 * Object hierarchy.
	 */
	private static Gson buildGson(boolean supportObjects) {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateTimeAdapter());
		builder.registerTypeAdapter(byte[].class, new BlobAdapter());
		builder.registerTypeAdapter(LocalDate.class, new DateAdapter());
		builder.registerTypeAdapter(LocalTime.class, new TimeAdapter());
		builder.registerTypeAdapter(Instant.class, new InstantAdapter());
		builder.registerTypeAdapterFactory(new SafeEnumAdapterFactory());
		if (supportObjects) {
			builder.registerTypeHierarchyAdapter(Object.class, new ObjectAdapter());
		}
		return builder.create();
	}

	/**
	 * Formatting and parsing are delegated to stDateTime. A formatting failure is printed and null
	 * is returned, while a parsing failure becomes JsonParseException.
	 */
	private static class DateTimeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

		@Override
		public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
			JsonPrimitive element = null;
			try {
				if (src != null)
					element = new JsonPrimitive(stDateTime.formataDataUTCStr(src));
			} catch (Exception e) {
				System.out.println("Erro serialize DateTimeAdapter:" + e.getMessage());
				e.printStackTrace();
			}
			return element;
		}

		@Override
		public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			if ((json == null) || (json instanceof JsonNull)) {
				return null;
			}
			try {
				return stDateTime.formataDataUTC(json.getAsString());
			} catch (Exception e) {
				throw new JsonParseException(e);
			}
		}

	}

	/**
	 * ISO local time without offset; LocalTime.of(14, 30) is written as "14:30:00", and unparsable
	 * text becomes JsonParseException.
	 */
	private static class TimeAdapter implements JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

		@Override
		public JsonElement serialize(LocalTime time, Type type, JsonSerializationContext jsc) {
			if (time == null)
				return null;
			return new JsonPrimitive(DateTimeFormatter.ISO_LOCAL_TIME.format(time));
		}

		@Override
		public LocalTime deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			if ((json == null) || (json instanceof JsonNull)) {
				return null;
			}
			try {
				return LocalTime.parse(json.getAsString(), DateTimeFormatter.ISO_LOCAL_TIME);
			} catch (DateTimeParseException e) {
				throw new JsonParseException(e);
			}
		}
	}

	/**
	 * ISO year-month-day text without time or offset; other shapes or invalid dates become
	 * JsonParseException.
	 */
	private static class DateAdapter implements JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

		@Override
		public JsonElement serialize(LocalDate date, Type type, JsonSerializationContext jsc) {
			if (date == null)
				return null;
			return new JsonPrimitive(DateTimeFormatter.ISO_LOCAL_DATE.format(date));
		}

		@Override
		public LocalDate deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			if ((json == null) || (json instanceof JsonNull)) {
				return null;
			}
			try {
				return LocalDate.parse(json.getAsString(), DateTimeFormatter.ISO_LOCAL_DATE);
			} catch (DateTimeParseException e) {
				throw new JsonParseException(e);
			}
		}
	}

	/**
	 * Written at offset UTC, so the text ends in "Z"; reading accepts any offset and converts to
	 * the same instant, while text without an offset fails with JsonParseException.
	 */
	private static class InstantAdapter implements JsonSerializer<Instant>, JsonDeserializer<Instant> {

		@Override
		public JsonElement serialize(Instant instant, Type type, JsonSerializationContext jsc) {
			if (instant == null)
				return null;
			return new JsonPrimitive(DateTimeFormatter.ISO_DATE_TIME.format(OffsetDateTime.ofInstant(instant, ZoneOffset.UTC)));
		}

		@Override
		public Instant deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			if ((json == null) || (json instanceof JsonNull)) {
				return null;
			}
			try {
				return OffsetDateTime.parse(json.getAsString(), DateTimeFormatter.ISO_DATE_TIME).toInstant();
			} catch (DateTimeParseException e) {
				throw new JsonParseException(e);
			}
		}
	}
	
	private static final class SafeEnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
		private final Map<String, T> nameToConstant = new HashMap<String, T>();
		private final Map<T, String> constantToName = new HashMap<T, String>();

		public SafeEnumTypeAdapter(Class<T> classOfT) {
			try {
				for (T constant : classOfT.getEnumConstants()) {
					String name = constant.name();
					// Every enum constant is backed by a public static field of the same name,
					// which is where the annotation sits, so a missing field is treated as
					// impossible.
					SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
					if (annotation != null) {
						name = annotation.value();
					}
					nameToConstant.put(name, constant);
					constantToName.put(constant, name);
				}
			} catch (NoSuchFieldException e) {
				throw new AssertionError(e);
			}
		}

		@Override
		public T read(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			String name = in.nextString();
			T value = nameToConstant.get(name);
			if (value == null){
				Set<String> possibleNames = new TreeSet<String>(nameToConstant.keySet());
				try {
					String pNames = "";
					for (String possibleName: possibleNames)
						pNames = (!pNames.equals("") ? (pNames + ", ") : "") + possibleName;
					throw new Exception("Value " + name + " is invalid. Possible values: " + pNames);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}			
			return value;
		}

		@Override
		public void write(JsonWriter out, T value) throws IOException {
			// A null constant is written as JSON null.
			out.value(value == null ? null : constantToName.get(value));
		}
	}	

}
