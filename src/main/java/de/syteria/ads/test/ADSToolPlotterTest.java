/*
 * Opens the ADSTool graph window, then draws line, scatter and sine plots, several raster images
 * and a growing sine animation, and finally hides the window. Each single test draws once, pauses
 * WAIT_MS so the result can be seen, then clears the graph so the next one starts blank. The
 * animation replots arrays that fill one point at a time and is not cleared.
 */
package de.syteria.ads.test;

import de.syteria.ads.ADSTool;

import java.awt.Color;

/**
 * Some tests for plotting with ADSTool.
 */
public class ADSToolPlotterTest {

    /**
     * 2 seconds.
     */
    static final long WAIT_MS = 2 * 1000; // wait specified milliseconds between tests

    // pause, to allow seeing plotted graph
    public static void pause(long millis) {
        // An interrupt only ends the pause early; it is not passed on.
        try {
            Thread.sleep(millis);
        } catch (@SuppressWarnings("unused") InterruptedException e) {
            // ignore
        }
    }

    static void line1() {
        // x and y are the same array, so the plot is the line y = x from 0 to 199.
        double[] xy = new double[200];
        for (int i = 0; i < xy.length; i++) {
            xy[i] = i;
        }
        ADSTool.plot(xy, xy);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    static void line2() {
        double[] xy = new double[200];
        for (int i = 0; i < xy.length; i++) {
            // Values run from -200 to -1, drawing a diagonal in negative coordinates.
            xy[i] = i - 200;
        }
        ADSTool.plot(xy, xy);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    static void scatterPoints() {
        // 11 points with the y values unordered, so the plot jumps around.
        double[] x = { 0.0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        double[] y = { 0.0, 1, 2, 9, 0, 2, 3, 3, 4, 6, 9 };
        ADSTool.plot(x, y);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    // sinus
    static void sinus() {
        double[] x = new double[1000];
        double[] y = new double[1000];
        for (int i = 0; i < 1000; i++) {
            // Step 0.02 up to 19.98, about three periods of sin.
            x[i] = i / 50.0;
            y[i] = Math.sin(x[i]);
        }
        ADSTool.plot(x, y, Color.red);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    // sinus
    static void sinus2() {
        double[] x = new double[10000];
        double[] y = new double[10000];
        for (int i = 0; i < 10000; i++) {
            // 10000 points reach x = 199.98, about 32 periods, to test a large plot.
            x[i] = i / 50.0;
            y[i] = Math.sin(x[i]);
        }
        ADSTool.plot(x, y, Color.red);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    /**
     * Colours as packed 0xRRGGBB ints, the cell values raster is given.
     */
    static int white = 0xffffff;
    static int black = 0x000000;
    static int red = 0xff0000;
    static int green = 0x00ff00;
    static int blue = 0x0000ff;

    static void image1() {
        // 2x2 grid, one int per cell, given as rows.
        int[][] image = new int[][] { { black, red }, { green, blue } };
        ADSTool.raster(image);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    static void image2() {
        // 3x3 grid.
        int[][] image = new int[][] { { black, white, black }, { red, green, red }, { blue, blue, blue } };
        ADSTool.raster(image);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    static void image3() {
        // 3 rows of 4, a non-square image.
        int[][] image = new int[][] { { black, white, white, black }, { red, green, red, green },
                { black, white, white, black } };
        ADSTool.raster(image);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    static void image4() {
        // 4x4 grid.
        int[][] image = new int[][] { { black, white, white, black }, { red, green, red, green }, { blue, blue, blue, blue },
                { black, white, white, black } };
        ADSTool.raster(image);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    static void image5() {
        // 5x5 grid.
        int[][] image = new int[][] {
                { black, white, black, white, black },
                { white, red, green, red, white },
                { black, blue, red, blue, black },
                { white, green, blue, green, white },
                { black, white, black, white, black }
        };
        ADSTool.raster(image);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    static void labyrinth1() {
        int[][] image = new int[][] {
                { 1, 1, 1, 1, 1 },
                { 1, 0, 0, 0, 1 },
                { 1, 0, 1, 0, 1 },
                { 1, 0, 1, 0, 1 },
                { 1, 0, 1, 1, 1 },
        };
        // Rewrites the grid in place: 1 becomes black (wall) and 0 white (path). The inner bound
        // uses image[0].length, so all rows must be as long as the first.
        for (int i = 0; i < image.length; i++)
            for (int j = 0; j < image[0].length; j++) {
                if (image[i][j] == 0)
                    image[i][j] = white;
                else
                    image[i][j] = black;
            }

        ADSTool.raster(image);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    static void labyrinth2() {
        // Same 1/0 mapping on a 10x10 maze.
        int[][] image = new int[][] {
                { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
                { 1, 0, 0, 0, 0, 0, 0, 0, 0, 1 },
                { 1, 0, 1, 1, 1, 1, 1, 1, 0, 1 },
                { 1, 0, 1, 0, 0, 0, 0, 0, 0, 1 },
                { 1, 0, 1, 0, 1, 1, 1, 1, 1, 1 },
                { 1, 0, 1, 0, 0, 0, 0, 0, 0, 1 },
                { 1, 0, 1, 1, 1, 1, 1, 1, 0, 1 },
                { 1, 0, 1, 0, 0, 0, 0, 1, 0, 1 },
                { 1, 0, 1, 0, 0, 1, 0, 0, 0, 1 },
                { 1, 0, 1, 1, 1, 1, 1, 1, 1, 1 },
        };
        for (int i = 0; i < image.length; i++)
            for (int j = 0; j < image[0].length; j++) {
                if (image[i][j] == 0)
                    image[i][j] = white;
                else
                    image[i][j] = black;
            }

        ADSTool.raster(image);
        pause(WAIT_MS);
        ADSTool.clearGraph();
    }

    private static void testPlot() {
        // line graphs
        line1();
        line2();
        // scattered graph
        scatterPoints();

        // greater graphs
        sinus();
        sinus2();
    }

    private static void testImage() {
        image1();
        image2();
        image3();
        image4();
        image5();
        labyrinth1();
        labyrinth2();
    }

    /**
     * Each pass fills one more point and replots both full arrays, so the curve grows from the
     * left; points not yet filled stay at (0, 0).
     */
    private static void testAnimate() {
        // very easy animation
        int g = 1000;
        double[] x = new double[g];
        double[] y = new double[g];
        for (int i = 0; i < g; i++) {
            x[i] = 0.0;
            y[i] = 0.0;
        }

        for (int i = 0; i < g; i++) {
            x[i] = i / 50.0;
            y[i] = Math.sin(x[i]);
            ADSTool.plot(x, y, Color.red);
        }
    }

    public static void main(String[] args) {
        // The window is shown before any drawing and hidden after the last test.
        ADSTool.showGraph();

        testPlot();

        testImage();

        testAnimate();

        ADSTool.hideGraph();
    }
}
