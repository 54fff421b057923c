package com.gallemex.classes;

/**
 * A trivia question and its answer choices, in the order the server sent them.
 */
public class TriviaQuestion {

	private String question;
	private TriviaAnswer[] answers;

	public TriviaQuestion(String question, TriviaAnswer[] answers) {
		this.question = question;
		this.answers = answers;
	}

	public String getQuestion() {
		return question;
	}

	/**
	 * This returns the array itself, so a caller's changes to it show in this question.
	 */
	public TriviaAnswer[] getAnswers() {
		return answers;
	}
}
