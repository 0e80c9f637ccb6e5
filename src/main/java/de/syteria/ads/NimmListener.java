package de.syteria.ads;

/**
 * Interface für die Nimm-GUI zu den System-Zuege Methoden.
 */
public interface NimmListener {

	/**
	 * Update des Spielbretts.
	 * 
	 * @param row
	 *            Reihe
	 * @param howMany
	 *            Anzahl
	 */
	void taken(int row, int howMany);

	/**
	 * Startet ein neues Spiel.
	 * 
	 * @param gamestate
	 *            gestartentes Spiel.
	 */
	void newGame(int[] gamestate);

	/**
	 * Berechnet einen neuen System-Zug.
	 * 
	 * @param gamestate
	 * @return Reihe und Anzahl
	 */
	int[] computeMove(int[] gamestate);

}
