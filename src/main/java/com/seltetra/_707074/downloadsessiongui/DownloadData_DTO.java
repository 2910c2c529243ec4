/*
 * Mutable container whose fields map to JSON properties through Jackson annotations, describing
 * one download: instrument model and serial, creation, description, municipality, operator, a page
 * count and a list of data lines. Callers fill it through setters and addEntry.
 */
package com.seltetra._707074.downloadsessiongui;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class DownloadData_DTO {
	
	@JsonProperty("model")
	private String model;
	
	@JsonProperty("serial")
	private String serial;
	
	@JsonProperty("creation")
	private String creation;

	@JsonProperty("description")
	private String description;
	
	@JsonProperty("municipality")
	private String municipality;
	
	@JsonProperty("operator")
	private String operator;
	
	/**
	 * Stays 0 unless setPagecount is called.
	 */
	@JsonProperty("pagecount")
	private int pagecount;

	/**
	 * Final and created empty, so it is never null and is only extended through addEntry or the
	 * list returned by getData.
	 */
	@JsonProperty("data")
	private final List<String> data = new ArrayList<>();
	
	public DownloadData_DTO (){
		
	}
	
	public void setModel(String s){
		this.model =s;
	}
	public void setSerial(String s){
		this.serial =s;
	}
	public void setCreation(String s){
		this.creation =s;
	}
	
	/**
	 * Returns the internal list itself, so changes made by a caller also change this object.
	 */
	public List<String> getData(){
		return this.data;
	}
	
	/**
	 * Appends at the end, keeping the lines in the order they are added.
	 */
	public void addEntry(String dataline){
		this.data.add(dataline);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMunicipality(String municipality) {
		this.municipality = municipality;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}
}
