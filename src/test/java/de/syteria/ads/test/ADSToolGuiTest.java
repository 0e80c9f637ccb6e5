/*
 * Exercises the ADSTool plot window and Nim game in real Swing frames, doing every lookup, paint
 * and click on the event dispatch thread through invokeAndWait. Frames are found by title and
 * searched through a flattened component tree. The plot tests paint the graph frame into an image
 * and count pixels of a colour before and after clearing. The Nim test feeds preset moves through
 * the recording Spieler and checks both the labels and the event order. Any frames still open are
 * disposed after the class.
 */
package de.syteria.ads.test;

import de.syteria.ads.ADSTool;
import de.syteria.ads.NimmListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The plot window and the Nim game in real windows; the README's test command gives the display.
 */
public class ADSToolGuiTest {

  /**
   * The frames are disposed, never closed by their close box, which would end the JVM.
   */
  @AfterClass
  public static void disposeFrames() throws Exception {
    EventQueue.invokeAndWait(() -> {
      for (Frame frame : Frame.getFrames()) {
        frame.dispose();
      }
    });
  }

  private static Frame frame(String title) {
    for (Frame frame : Frame.getFrames()) {
      if (frame.isShowing() && title.equals(frame.getTitle())) {
        return frame;
      }
    }
    // Only frames that are showing count, so a window that was opened but is already disposed
    // makes the test fail here.
    throw new AssertionError("kein Fenster " + title);
  }

  private static List<Component> components(Container container) {
    List<Component> all = new ArrayList<>();
    for (Component component : container.getComponents()) {
      all.add(component);
      if (component instanceof Container) {
        // Nested containers are walked depth first, so a button inside a panel appears after that
        // panel in the list.
        all.addAll(components((Container) component));
      }
    }
    return all;
  }

  /**
   * Paints the plot window as it shows itself and counts the pixels of one colour.
   */
  private static int countPixels(int rgb) throws Exception {
    Frame graph = frame("ADSTool - Graph");
    BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> graph.paint(image.getGraphics()));
    int count = 0;
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        // getRGB returns ARGB, and the mask drops the alpha byte so the pixel compares with a
        // plain 0xRRGGBB value.
        if ((image.getRGB(x, y) & 0xffffff) == rgb) {
          count++;
        }
      }
    }
    return count;
  }

  @Test
  public void testPlot() throws Exception {
    ADSTool.showGraph();
    ADSTool.plot(new double[] {1, 2, 3}, new double[] {1, 4, 9}, Color.red);
    // The curve is drawn in pure red, so at least one 0xff0000 pixel must appear; after clearGraph
    // the count must drop to zero.
    assertTrue(countPixels(0xff0000) > 0);
    ADSTool.clearGraph();
    assertEquals(0, countPixels(0xff0000));
  }

  private static void rasterFails(int[][] image, String message) {
    try {
      ADSTool.raster(image);
      fail(message + " nicht erkannt");
    } catch (RuntimeException e) {
      assertEquals("ADSTool::raster: " + message, e.getMessage());
    }
  }

  @Test
  public void testRaster() throws Exception {
    ADSTool.showGraph();
    int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};
    ADSTool.raster(new int[][] {{colours[0], colours[1]}, {colours[2], colours[3]}});
    for (int rgb : colours) {
      assertTrue(Integer.toHexString(rgb), countPixels(rgb) > 0);
    }
    ADSTool.clearGraph();
    // A raster 2000 rows high must be refused with the height message; the next case has rows of
    // width 2 and 1.
    rasterFails(new int[2000][1], "Bildhöhe zu gross");
    rasterFails(new int[][] {{0, 0}, {0}}, "Bild unterschiedlich breit");
  }

  /**
   * Records what the game reports, and answers the move set beforehand.
   */
  static class Spieler implements NimmListener {
    final List<String> events = new ArrayList<>();
    int[] move;

    @Override
    public void taken(int row, int howMany) {
      events.add("taken " + row + " " + howMany);
    }

    @Override
    public void newGame(int[] gamestate) {
      events.add("newGame " + Arrays.toString(gamestate));
    }

    @Override
    public int[] computeMove(int[] gamestate) {
      events.add("computeMove " + Arrays.toString(gamestate));
      // Returns whatever move the test last set, and null until then.
      return move;
    }
  }

  /**
   * Clicks on the Swing thread; the game has handled the click when this returns.
   */
  private static void click(Frame frame, String text) throws Exception {
    EventQueue.invokeAndWait(() -> {
      for (Component component : components(frame)) {
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
          ((AbstractButton) component).doClick();
          // Only the first button with this text in component order is clicked.
          return;
        }
      }
      throw new AssertionError("kein Knopf " + text);
    });
  }

  /**
   * The rows as the labels show them, for example "1: 1 2: 2 3: 3".
   */
  private static String board(Frame frame) throws Exception {
    StringBuilder board = new StringBuilder();
    EventQueue.invokeAndWait(() -> {
      for (Component component : components(frame)) {
        // The pattern keeps only row labels such as "2: 0" and skips any other label in the frame.
        if (component instanceof JLabel && ((JLabel) component).getText().matches("\\d+: \\d+")) {
          board.append(((JLabel) component).getText()).append(' ');
        }
      }
    });
    return board.toString().trim();
  }

  @Test
  public void testNimm() throws Exception {
    Spieler spieler = new Spieler();
    ADSTool.startNimmGame(spieler, 3);
    // An empty task waits until work already queued on the Swing thread has run, so the game
    // window exists before it is looked up.
    EventQueue.invokeAndWait(() -> { });
    Frame frame = frame("Nimm Spiel");
    click(frame, "Nimm 3");
    spieler.move = new int[] {1, 2};
    click(frame, "System-Zug");
    // Row 3 does not exist: nothing is taken.
    spieler.move = new int[] {3, 1};
    click(frame, "System-Zug");
    assertEquals("1: 1 2: 0 3: 0", board(frame));
    // After "Nochmal", newGame reports the original rows [1, 2, 3] again.
    click(frame, "Nochmal");
    assertEquals("1: 1 2: 2 3: 3", board(frame));
    assertEquals(Arrays.asList("newGame [1, 2, 3]", "taken 2 3", "computeMove [1, 2, 0]", "taken 1 2",
        "computeMove [1, 0, 0]", "newGame [1, 2, 3]"), spieler.events);
    EventQueue.invokeAndWait(frame::dispose);
  }
}
