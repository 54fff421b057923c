/*
 * Pairs an option name with a chosen flag and, optionally, an index in a gallery.
 */
package com.gallemex.classes;

public class Options {
	
	private boolean isChosen;
	private String optionName;
	private int indexInGallery;
	
	/**
	 * This constructor leaves indexInGallery at its default of 0, so 0 cannot tell "unset" apart
	 * from the first position.
	 */
	public Options(boolean isChosen, String optionName) 
	{
		super();
		this.isChosen = isChosen;
		this.optionName = optionName;
	}
	
	public Options(boolean isChosen, String optionName, int indexInGallery) 
	{
		super();
		this.isChosen = isChosen;
		this.optionName = optionName;
		this.indexInGallery = indexInGallery;
	}

	public boolean isChosen() {
		return isChosen;
	}
	public void setChosen(boolean isChosen) {
		this.isChosen = isChosen;
	}
	public String getOptionName() {
		return optionName;
	}
	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}
	
	public int getIndexInGallery() {
		return indexInGallery;
	}

	public void setIndexInGallery(int indexInGallery) {
		this.indexInGallery = indexInGallery;
	}

}
