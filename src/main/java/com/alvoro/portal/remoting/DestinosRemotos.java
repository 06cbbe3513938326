/*
 * Builds the Flex remoting destinations once, at startup, by scanning the class location that
 * holds this class. initialize takes the remoting service from the message broker, asks
 * classesRemotas for candidate classes, counts their simple names, then creates one destination
 * per class. classesRemotas walks the file tree and filters by path name, and remota applies the
 * class-level checks. start and stop do nothing, so all the work happens in initialize.
 */
package com.alvoro.portal.remoting;

import flex.messaging.config.ConfigMap;
import flex.messaging.services.AbstractBootstrapService;
import flex.messaging.services.RemotingService;
import flex.messaging.services.remoting.RemotingDestination;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Registers every class of the portal that a Flex client calls as a remoting destination: each
 * public class outside the model packages with a public no-arg constructor and public methods of
 * its own. The id is the simple class name, or the full name where two classes share one.
 */
public class DestinosRemotos extends AbstractBootstrapService {

	public void initialize(String id, ConfigMap properties) {
		RemotingService remoting = (RemotingService) getMessageBroker().getService("remoting-service");
		List<Class<?>> classes = classesRemotas();
		// The names must be counted before any destination is created, because each id depends on
		// every class found. For example, a.X and b.X give X a count of 2, so both are registered
		// under their full names, while a lone Y keeps the id Y.
		Map<String, Integer> nomes = new HashMap<String, Integer>();
		for (Class<?> c : classes)
			nomes.merge(c.getSimpleName(), 1, Integer::sum);
		for (Class<?> c : classes) {
			String nome = nomes.get(c.getSimpleName()) > 1 ? c.getName() : c.getSimpleName();
			RemotingDestination destino = (RemotingDestination) remoting.createDestination(nome);
			// The source is always the full class name, so the class can be located whichever id
			// was chosen.
			destino.setSource(c.getName());
		}
	}

	static List<Class<?>> classesRemotas() {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		try {
			Path raiz = new File(DestinosRemotos.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
			try (Stream<Path> arquivos = Files.walk(raiz)) {
				for (Path p : (Iterable<Path>) arquivos::iterator) {
					// Turns a relative path such as com/alvoro/portal/x/Foo.class into
					// com.alvoro.portal.x.Foo.class, the form the filters below and Class.forName
					// expect.
					String nome = raiz.relativize(p).toString().replace(File.separatorChar, '.');
					// Skips non-class files, nested and anonymous classes (names containing $),
					// anything inside a model package, and classes outside com.alvoro. unless they
					// sit in the default package, where the only dot is the one before class.
					if (!nome.endsWith(".class") || nome.contains("$") || nome.contains(".model.")
							|| !(nome.startsWith("com.alvoro.") || nome.indexOf('.') == nome.lastIndexOf('.')))
						continue;
					// Strips the six-character .class suffix. Passing false loads the class
					// without running its static initializers during the scan.
					Class<?> c = Class.forName(nome.substring(0, nome.length() - 6), false,
							DestinosRemotos.class.getClassLoader());
					if (remota(c))
						classes.add(c);
				}
			}
		} catch (Exception e) {
			// A bad location URI, an I/O error during the walk or a ClassNotFoundException stops
			// startup with this single exception rather than registering a partial set.
			throw new IllegalStateException("Erro ao registrar os destinos remotos", e);
		}
		return classes;
	}

	private static boolean remota(Class<?> c) {
		// Rejects non-public and abstract classes as well as this class itself. Interfaces carry
		// the abstract modifier, so they are rejected here too.
		if (!Modifier.isPublic(c.getModifiers()) || Modifier.isAbstract(c.getModifiers()) || c == DestinosRemotos.class)
			return false;
		try {
			// getConstructor finds only a public no-arg constructor, so a class whose constructors
			// all take arguments is rejected.
			c.getConstructor();
		} catch (NoSuchMethodException e) {
			return false;
		}
		// getDeclaredMethods excludes inherited methods, so a class whose public methods all come
		// from a superclass is not registered. Public static methods do count.
		for (Method m : c.getDeclaredMethods())
			if (Modifier.isPublic(m.getModifiers()))
				return true;
		return false;
	}

	public void start() {
	}

	public void stop() {
	}
}
