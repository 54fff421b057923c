/*
 * Pairs one trivia answer's text with a flag marking whether it is the correct one; the
 * constructor sets both and the setters can replace them.
 */
package com.gallemex.classes;

public class TriviaAnswer {

	private String Answer;
	private boolean IsCorrectAnswer;
	
	
	
	
	public TriviaAnswer(String answer, boolean isCorrectAnswer) {
		Answer = answer;
		IsCorrectAnswer = isCorrectAnswer;
	}
	
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public boolean isIsCorrectAnswer() {
		return IsCorrectAnswer;
	}
	public void setIsCorrectAnswer(boolean isCorrectAnswer) {
		IsCorrectAnswer = isCorrectAnswer;
	}
	
	
	
}
