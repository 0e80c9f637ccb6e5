import de.syteria.ads.ADSTool;
import de.syteria.ads.NimmListener;

/**
 * Kurzes Beispiel: ein vermessener Sortieralgorithmus und ein Nimm-Spiel.
 * Start: java -cp target/classes examples/Beispiel.java
 */
public class Beispiel {

    /**
     * Sortieren durch Auswahl; verglichen wird nur mit lt, getauscht nur mit swap.
     */
    static class AuswahlSort extends ADSTool.Sort {

        @Override
        public void sort(int[] a) {
            for (int i = 0; i < a.length - 1; ++i) {
                int min = i;
                for (int j = i + 1; j < a.length; ++j) {
                    if (lt(a[j], a[min])) {
                        min = j;
                    }
                }
                swap(a, i, min);
            }
        }
    }

    /**
     * Nimmt immer ein Hölzchen aus der ersten Reihe, die noch welche hat.
     */
    static class EinfacherSpieler implements NimmListener {

        @Override
        public void taken(int row, int howMany) {
            System.out.println("Genommen: Reihe " + row + ", Anzahl " + howMany);
        }

        @Override
        public void newGame(int[] gamestate) {
            System.out.println("Neues Spiel mit " + gamestate.length + " Reihen");
        }

        @Override
        public int[] computeMove(int[] gamestate) {
            for (int row = 0; row < gamestate.length; ++row) {
                if (gamestate[row] > 0) {
                    return new int[] { row, 1 };
                }
            }
            return null;
        }
    }

    public static void main(String[] args) {
        new AuswahlSort().runSmall();
        ADSTool.startNimmGame(new EinfacherSpieler());
    }
}
