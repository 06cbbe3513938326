/*
 * Serializable holder of an int CdItem and an Apache POI HSSF PictureShape, with no accessors.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

import org.apache.poi.hssf.model.PictureShape;

public class GFVITEModel implements Serializable {
	
	private int CdItem;
	
	@SuppressWarnings("deprecation")
	private PictureShape ImFoto;
	
	
	
	
	
	

}
