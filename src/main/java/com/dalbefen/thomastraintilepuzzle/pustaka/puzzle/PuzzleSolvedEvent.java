package com.dalbefen.thomastraintilepuzzle.pustaka.puzzle;

/**
 * Posted once per move; solved is true when that move left every piece home, upright and
 * unmirrored.
 */
public class PuzzleSolvedEvent {
	public final boolean solved;

	public PuzzleSolvedEvent(boolean solved) {
		this.solved = solved;
	}
}
