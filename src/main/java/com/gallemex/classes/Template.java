package com.gallemex.classes;

import java.util.ArrayList;

/**
 * A tournament template the user can build a tournament from. Its stages are downloaded
 * separately; until then the stage list is empty, never null.
 */
public class Template {

	private String templateId;
	private String templateName;
	private String description;
	/**
	 * This number comes from the server and can differ from stages.size() until the stages are
	 * downloaded.
	 */
	private int numberOfStages;
	private int lenght;
	private String lenghtInterval;
	private ArrayList<Stage> stages = new ArrayList<Stage>();
	private boolean isChoosen;

	/**
	 * lenght is counted in lenghtInterval units (days, as the template row shows it).
	 */
	public Template(String templateId, String templateName, String description,
			int numberOfStages, int lenght, String lenghtInterval) {
		this.templateId = templateId;
		this.templateName = templateName;
		this.description = description;
		this.numberOfStages = numberOfStages;
		this.lenght = lenght;
		this.lenghtInterval = lenghtInterval;
	}

	/**
	 * A holder for stages only: every other field keeps its default.
	 */
	public Template() {
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public int getNumberOfStages() {
		return numberOfStages;
	}

	public int getLenght() {
		return lenght;
	}

	public ArrayList<Stage> getStages() {
		// setStages accepts null, and the next call here puts an empty list in its place.
		if (stages == null)
			stages = new ArrayList<Stage>();
		return stages;
	}

	public void setStages(ArrayList<Stage> stages) {
		// The caller's list is stored as given, so later changes to it show up in the template.
		this.stages = stages;
	}

	public boolean isChoosen() {
		return isChoosen;
	}

	public void setChoosen(boolean isChoosen) {
		this.isChoosen = isChoosen;
	}
}
