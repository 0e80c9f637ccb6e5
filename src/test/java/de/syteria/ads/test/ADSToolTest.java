/*
 * Exercises the ADSTool helper library through JUnit 4 tests covering several areas: reading and
 * saving int, double, BigInteger, string and byte files, PPM and PGM images, timing and tick
 * formatting, BitSet and padding conversions, the Sort counting harness, HTTP fetching and SHA-1.
 * Many tests open data files by relative name, so the working directory must hold int.dat,
 * double.dat, string.dat, intmatrix.dat, double2d.dat, einfach.ppm and einfach.pgm.
 * createLargeFiles runs once before any test and writes the large files only when they are absent.
 * The timing tests share the library's clock, so each calls resetTime before measuring.
 */
package de.syteria.ads.test;

import com.sun.net.httpserver.HttpServer;
import de.syteria.ads.ADSTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ADSToolTest {
  
  /**
   * Lets joinPath and the nested directory in testEnsureDirAndFileExists build paths that work on
   * both Windows and Unix separators.
   */
  private static final String FILESEPARATOR = System.getProperty("file.separator");
  private static final String TMPPATH = System.getProperty("java.io.tmpdir");

  /**
   * JUnit gives each test a fresh temporary directory and deletes it afterwards, so files written
   * under folder.getRoot() never outlive the test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  
  /**
   * The large data files are not tracked: they are written through the library when missing.
   * The logo's art is missing, so a blank white image stands in for it.
   */
  @BeforeClass
  public static void createLargeFiles() {
    // Relative names resolve against the working directory, so this must be the same directory
    // that the tests later read from.
    if (!ADSTool.fileExists("viele_ints.dat")) {
      // testReadIntArrayTiming asserts exactly 800000 values, so this length must match that test.
      ADSTool.saveIntArray("viele_ints.dat", ADSTool.createRandomIntArray(800000));
    }
    if (!ADSTool.fileExists("hsrmlogo.ppm")) {
      ADSTool.savePPM("hsrmlogo.ppm", whiteLogo(3));
    }
    if (!ADSTool.fileExists("hsrmlogo.pgm")) {
      ADSTool.savePGM("hsrmlogo.pgm", whiteLogo(1));
    }
  }

  /**
   * Builds the int layout used by readPPM, readPGM, savePPM and savePGM: width, height and maximum
   * value, then width*height*valuesPerPixel samples. Arrays.fill also sets the maximum slot to
   * 255. For a PGM (1 value per pixel) the array length is 3 + 520*517 = 268843.
   */
  private static int[] whiteLogo(int valuesPerPixel) {
    int[] image = new int[3 + 520 * 517 * valuesPerPixel];
    Arrays.fill(image, 255);
    image[0] = 520;
    image[1] = 517;
    return image;
  }

  /**
   * Joins with exactly one separator at the seam: "/tmp" with "x" and "/tmp/" with "/x" both give
   * "/tmp/x". Only a single leading separator is stripped from part.
   */
  private static String joinPath(String path, String part) {
    String tpath = path;
    if (!tpath.endsWith(FILESEPARATOR)) {
      tpath += FILESEPARATOR;
    }
    String tpart = part;
    if (tpart.startsWith(FILESEPARATOR)) {
      tpart = tpart.substring(1);
    }
    return tpath + tpart;
  }

  /**
   * Element-by-element equality for two non-null arrays; a length mismatch returns false before
   * the loop runs.
   */
  private boolean sameByteArray(byte [] a, byte [] b) {
    if (a.length != b.length) {
      return false;
    }
    for (int i = 0; i < a.length; i++) {
      if(a[i] !=b[i]) {
        return false;
      }
    }
    return true;
  }


  @Test
  public void testReadSaveByteArray() {
    String filename = "int.dat";
    File file = new File(filename);
    // copy test
    String tmpfilename = "copy_" + filename;
    File tmpfile = new File(tmpfilename);
    byte [] bytes = ADSTool.readByteArray(filename);
    assertEquals(file.length(), bytes.length);
    ADSTool.saveByteArray(tmpfilename, bytes);
    byte [] copyBytes = ADSTool.readByteArray(tmpfilename);
    assertTrue(sameByteArray(bytes, copyBytes));
    // double check
    int[] ints = ADSTool.readIntArray(filename);
    int[] copyInts = ADSTool.readIntArray(tmpfilename);
    // Reading both files as ints and comparing their sums checks that the saved bytes still parse
    // the same way, not just that they are byte-equal.
    assertEquals(doSum(ints), doSum(copyInts));


    tmpfile.delete();

  }

  /**
   * The int sum wraps on overflow, but both sides wrap the same way, so the comparison still
   * holds.
   */
  private int doSum(int[] ints) {
    int sum = 0;
    for (int e: ints) {
      sum += e;
    }
    return sum;
  }

  private BigInteger doSum(BigInteger[] bints) {
    BigInteger sum = BigInteger.ZERO;
    for (BigInteger e: bints) {
      sum = sum.add(e);
    }
    return sum;
  }


  @Test
  public void testReadIntArray() {
    int[] ints = ADSTool.readIntArray("int.dat");
    int sum = 5242438;
    assertEquals(100, ints.length);
    assertEquals(sum, doSum(ints));
    // The same file read as BigInteger must give the same count and sum as the int read.
    BigInteger[] bints = ADSTool.readBigIntegerArray("int.dat");
    assertEquals(100, bints.length);
    assertEquals(BigInteger.valueOf(sum), doSum(bints));
  }

  private double doSum(double[] doubles) {
    double sum = 0;
    for (double e: doubles) {
      sum += e;
    }
    return sum;
  }
  
  @Test
  public void testReadDoubleArray() {
    double[] doubles = ADSTool.readDoubleArray("double.dat");
    assertEquals(90, doubles.length);
    double sum = doSum(doubles);
    // Floating-point addition order makes an exact total fragile, so only a narrow range is
    // checked.
    assertTrue((3.65 < sum) && (sum < 3.66));
  }


  private int doCharCount(String[] strings) {
    int sum = 0;
    for (String e: strings) {
      sum += e.length();
    }
    return sum;
  }

  
  @Test
  public void testReadStringArray() {
    String[] strings = ADSTool.readStringArray("string.dat");
    assertEquals(80, strings.length);
    // Lines keep their inner spaces, which is why this character count is higher than the word
    // count in testReadWordArray on the same file.
    assertEquals(1692, doCharCount(strings));
  }

  @Test
  public void testReadWordArray() {
    // Splitting into words drops the separators, so there are more entries than lines but fewer
    // characters in total.
    String[] words = ADSTool.readWordArray("string.dat");
    for (String word: words) {
      System.out.println(word);
    }
    assertEquals(329, words.length);
    assertEquals(1387, doCharCount(words));
  }


  @Test
  public void testNotAvailableInt() {
    int[] failed_ints = null;
    try {
      failed_ints = ADSTool.readIntArray("nicht_vorhanden.dat");
      // fail throws an AssertionError, which is an Error and not a RuntimeException, so the catch
      // below does not swallow a missing exception.
      fail("Sollte eine RuntimeException werfen und Fehler auf stderr");
      assertEquals(failed_ints, null);
    } catch (RuntimeException e) {
      ;
    }
  }

  @Test
  public void testNotAvailableString() {
    try {
      ADSTool.readStringArray("nicht_vorhanden.dat");
      fail("Sollte eine RuntimeException werfen und Fehler auf stderr");
    } catch (RuntimeException e) {
      ;
    }
  }

  @Test
  public void testWrongFormatInt() {
    try {
      // Reading double.dat as ints must throw, because its values do not parse as int.
      ADSTool.readIntArray("double.dat");
      fail("Sollte eine RuntimeException werfen und Fehler auf stderr");
    } catch (RuntimeException e) {
      ;
    }
  }


  @Test
  public void testWrongFormatDouble() {
    try {
      ADSTool.readDoubleArray("string.dat");
      fail("Sollte eine RuntimeException werfen und Fehler auf stderr");
    } catch (RuntimeException e) {
      ;
    }
  }
  
  /**
   * stringSecs treats ticks as milliseconds and renders seconds with three decimals, right-aligned
   * to width 9. For example, 1234 gives "    1.234". Wider values such as 123456789 give
   * "123456.789" and are not cut.
   */
  public void doTestFormat(String s, long ticks) {
    String sticks = ADSTool.stringSecs(ticks);
    assertEquals(s, sticks);  
  }

  @Test
  public void testFormat() {
    doTestFormat("    0.000", 0L);
    doTestFormat("    0.001", 1L);
    doTestFormat("    0.093", 93L);
    doTestFormat("    0.900", 900L);
    doTestFormat("    0.123", 123L);
    doTestFormat("    1.234", 1234L);
    doTestFormat("   12.345", 12345L);
    doTestFormat(" 1234.567", 1234567L);
    doTestFormat("12345.678", 12345678L);
    doTestFormat("123456.789", 123456789L);
    doTestFormat("1234567.890", 1234567890L);
    doTestFormat("   12.000", 12000L);
    doTestFormat("1000000.001", 1000000001L);
  }
  
  @Test
  public void testTimingSimple() {
    ADSTool.resetTime();
    long t = ADSTool.getTime();
    // Checks that the clock reads 0 immediately after a reset, at millisecond resolution.
    assertEquals(0L, t);
    assertEquals("    0.000s", ADSTool.stringTime());
  }

  @Test
  public void testSleep() {
    ADSTool.resetTime();
    ADSTool.schlafe(1L);
    ADSTool.schlafe(10L);
    ADSTool.schlafe(100L);
    // A lower bound only: the machine may be slow, never faster than the sleeps.
    assertTrue(ADSTool.getTime() >= 111L);
  }

  @Test
  public void testTiming() {
    ADSTool.resetTime();
    int x = 0;
    int [] ints = ADSTool.readIntArray("int.dat");
    // Makes 500000 passes over the 100 ints. Each even pass adds a and the following odd pass
    // subtracts the same a, so x returns to 0 after every pair.
    for (int count =0; count <500000; count++) {
      int a = 0;
      for (int i = 0; i < ints.length; i++) {
        a += ints[i];
      }
      if (count % 2 == 0) {
        x += a; 
      } else {
        x -= a; 
      }
    }
    long time = ADSTool.getTime();
    if (x > 0) {
      x *= 2;
      x /= 2;
    }
    // Only a loose window is required, since the loop's duration depends on the machine.
    assertTrue((time >= 10L) && ((time <=1000L))); 
  }

  @Test
  public void testTimingWithSleep() {
    long millis = 1234L;
    long accuray = 2;
    // The allowed deviation is accuray percent using integer division: 1234*2/100 = 24, so lower =
    // 1234-24-1 = 1209 and upper = 1234+24+1 = 1259.
    long delta = millis * accuray / 100;
    long lower = millis - delta - 1L;
    long upper = millis + delta + 1L;
    ADSTool.resetTime();
    try {
      Thread.sleep(millis);
    } catch(InterruptedException e) {
      System.out.println("Sollte nicht passieren");
      e.printStackTrace();
    }
    long time = ADSTool.getTime();
    assertTrue((lower <= time) && (time <= upper));
    System.out.format("%s <= %s <= %s   ", ADSTool.stringSecs(lower), 
                                           ADSTool.stringSecs(time), 
                                           ADSTool.stringSecs(upper));
    // The relative deviation of the measured time from the requested sleep is printed as a
    // percentage and is not asserted.
    double abw =  ((double) time - (double) millis)  / (double) millis;
    if (time == millis) {
      abw = 0;
    }
    System.out.format(Locale.ENGLISH, "Abweichung: %1.2f Prozent\n", abw * 100.0 );
  }
  
  @Test
  public void testReadIntArrayTiming() {
    String fname = "viele_ints.dat";
    ADSTool.resetTime();
    // The same file is read three times and each duration is printed, but only the value count is
    // asserted.
    int [] ints = ADSTool.readIntArray(fname);
    assertEquals(800000, ints.length);
    System.out.print("1. Einlesen " + fname + " Dauer: ");
    ADSTool.showRTime();
    ints = ADSTool.readIntArray("viele_ints.dat");
    System.out.format("2. Einlesen " + fname + " Dauer: %s (meist höher)\n", ADSTool.stringRTime());
    ints = ADSTool.readIntArray("viele_ints.dat");
    System.out.format("3. Einlesen " + fname + " Dauer: %s\n", ADSTool.stringRTime());
  }

  @Test
  public void testRead2Int() {
    int [] [] matrix = ADSTool.readInt2Array("intmatrix.dat");
    assertEquals(3, matrix.length);
    // intmatrix.dat must hold 1, 2, 3 and so on in row order across its three rows.
    int v = 1;
    for (int [] zeile: matrix) {
      for (int wert: zeile) {
        assertEquals(v, wert);
        v++;
      }
    }
    // The last row has no closing 0.
    String openRow = new File(folder.getRoot(), "openrow.dat").getPath();
    // In this format a 0 ends each row: {1, 2, 0, 3} has a complete row {1, 2} and then a row
    // holding 3 that is never closed, so reading it must fail.
    ADSTool.saveIntArray(openRow, new int[] {1, 2, 0, 3});
    try {
      ADSTool.readInt2Array(openRow);
      fail("Zeile ohne abschliessende 0 nicht erkannt");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().contains("endet nicht mit 0"));
    }
  }

  @Test
  public void testRead2Double() {
    double [] [] matrix = ADSTool.readDouble2Array("double2d.dat");
    // Only the row count is asserted; the values are just printed.
    assertEquals(6, matrix.length);
    for (double [] zeile: matrix) {
      for (double wert: zeile) {
        System.out.format("%8.8f ", wert);
      }
      System.out.println();
    }
  }

  @Test
  public void testBitSetByte() {
    byte a[] = new byte[] { 1,2,3,4,5,6,7,8,9,10,11,12 };
    // original bytearr first
    BitSet [] bitsetarr = ADSTool.toBitSetArray(a, 1);
    byte [] c = ADSTool.toByteArray(bitsetarr, 1);
    assertEquals(12, bitsetarr.length);
    assertTrue(sameByteArray(a,c));
    bitsetarr = ADSTool.toBitSetArray(a, 2);
    c = ADSTool.toByteArray(bitsetarr, 2);
    assertEquals(6, bitsetarr.length);
    assertTrue(sameByteArray(a,c));
    bitsetarr = ADSTool.toBitSetArray(a, 3);
    c = ADSTool.toByteArray(bitsetarr, 3);
    assertEquals(4, bitsetarr.length);
    assertTrue(sameByteArray(a,c));
    bitsetarr = ADSTool.toBitSetArray(a, 4);
    c = ADSTool.toByteArray(bitsetarr, 4);
    assertEquals(3, bitsetarr.length);
    assertTrue(sameByteArray(a,c));
    try {
      // A group size of 5 must be rejected for this 12-byte input.
      bitsetarr = ADSTool.toBitSetArray(a, 5);
      fail("wrong size of bytesPerBitSet not detected");
    } catch(RuntimeException e) {
      ;
    }
    // array from file:
    a = ADSTool.readByteArray("int.dat");
    // check Mod 8 and count
    if (a.length % 8 != 0) {
      // Rounds up to the next multiple of 8 and fills the new tail with the array's default zero
      // bytes. For example, 403 bytes would gain 5 and become 408.
      byte [] copyA = new byte [a.length+(8-(a.length%8))];
      // copy extents to added length
      System.arraycopy(a,0,copyA,0,a.length);
      a = copyA;
    }
    bitsetarr = ADSTool.toBitSetArray(a, 8);
    c = ADSTool.toByteArray(bitsetarr, 8);
    assertEquals(a.length/8, bitsetarr.length);
    assertTrue(sameByteArray(a,c));
  }

  @Test
  public void testPad() {
    byte[] data = ADSTool.readByteArray("string.dat");
    // Pads string.dat to word sizes 1 through 7 and requires depad to restore the original bytes
    // exactly.
    byte [] padbytes = ADSTool.pad(data,1);
    byte [] depadbytes = ADSTool.depad(padbytes);
    assertTrue(sameByteArray(data, depadbytes));
    for (int i = 2; i < 8; i++) {
      padbytes = ADSTool.pad(data,i);
      depadbytes = ADSTool.depad(padbytes);
      assertTrue(sameByteArray(data, depadbytes));
    }
  }

  /**
   * Round trip through fromInt and toInt. The callers cover 0 to 1023, the values around 2048 and
   * 65536, and Integer.MAX_VALUE.
   */
  public void checkToFromInt(int value) {
    byte [] bytes = ADSTool.fromInt(value);
    int retValue = ADSTool.toInt(bytes);
    assertEquals(value,retValue);
  }

  @Test
  public void testToFromInt() {
    for (int i = 0; i < 1024; i++) {
      checkToFromInt(i);
    }
    checkToFromInt(2047);
    checkToFromInt(2048);
    checkToFromInt(2049);
    checkToFromInt(65534);
    checkToFromInt(65535);
    checkToFromInt(65536);
    checkToFromInt(65537);
    checkToFromInt(Integer.MAX_VALUE);
  }

  /**
   * create an array of increasing bytes
   * @param length of array
   * @return increasing bytes as array
   */
  private static byte[] genByteArray(int length) {
    byte [] ret = new byte [length];
    for (int i = 0; i < ret.length; i++) {
      // Masking keeps the low 8 bits, so values repeat 0 to 255. The cast turns 128 to 255 into
      // the negative bytes -128 to -1.
      int tmp = i & 0x000000FF;
      ret[i] = (byte) tmp;
    }
    return ret;
  }

  /**
   * check padding of arrays
   * @param length
   * @param wordSize
   */
  private void checkPadding(int length,  int wordSize) {
    byte [] message = genByteArray(length);
    byte [] padded = ADSTool.pad(message, wordSize);
    // Only requires the padded length to be a whole multiple of wordSize. The callers include
    // lengths that are already multiples, such as 8 with 8 and 64 with 64.
    assertEquals(0, padded.length % wordSize);
    byte [] messageBack = ADSTool.depad(padded);
    assertTrue(sameByteArray(message,messageBack));
  }

  @Test
  public void testPadding() {
    checkPadding(1,4);
    checkPadding(2,4);
    checkPadding(3,4);
    checkPadding(4,4);
    checkPadding(1,8);
    checkPadding(4,8);
    checkPadding(3,8);
    checkPadding(7,8);
    checkPadding(8,8);
    checkPadding(9,8);
    checkPadding(30,32);
    checkPadding(31,32);
    checkPadding(32,32);
    checkPadding(33,32);
    checkPadding(34,32);
    checkPadding(63,64);
    checkPadding(64,64);
    checkPadding(65,64);
    checkPadding(1023,64);
    checkPadding(1024,64);
    checkPadding(1025,64);
  }

  @Test
  public void testPPM() {
    int [] einfach = ADSTool.readPPM("einfach.ppm");
    // This is a 3x2 image with maximum value 255, followed by six RGB triples of three values
    // each.
    int [] expected = new int [] {3,2,255,
                                  255, 0, 0,
                                  0, 255, 0,
                                  0, 0, 255,
                                  255, 255, 0,
                                  255, 255, 255,
                                  0, 0, 0 };
    assertArrayEquals(expected, einfach);
    String simpleFName = "simple.ppm";
    ADSTool.savePPM(simpleFName, einfach);
    int [] simple = ADSTool.readPPM(simpleFName);
    assertArrayEquals(expected, simple);
    File f = new File(simpleFName);
    // The delete must succeed, which also confirms that savePPM wrote simple.ppm into the working
    // directory.
    assertTrue(f.delete());
    int [] logo = ADSTool.readPPM("hsrmlogo.ppm");
    // check head
    assertEquals(520, logo[0]);
    assertEquals(517, logo[1]);
    assertEquals(255, logo[2]);
  }

  @Test
  public void testPGM() {
    int [] einfach = ADSTool.readPGM("einfach.pgm");
    // This is a 3x4 grey image with maximum value 255, followed by its twelve samples.
    int [] expected = new int [] {3,4,255,
                                  0, 26, 51, 77, 
                                  102, 128, 153, 179, 
                                  204, 229, 242, 255 };

    assertArrayEquals(expected, einfach);
    String simpleFName = "simple.pgm";
    ADSTool.savePGM(simpleFName, einfach);
    int [] simple = ADSTool.readPGM(simpleFName);
    assertArrayEquals(expected, simple);
    File f = new File(simpleFName);
    assertTrue(f.delete());
    int [] logo = ADSTool.readPGM("hsrmlogo.pgm");
    // check head
    assertEquals(520, logo[0]);
    assertEquals(517, logo[1]);
    assertEquals(255, logo[2]);
  }

  @Test
  public void testSaveStringArray() {
    // Written to the system temp directory and not removed afterwards.
    String saveFilename = joinPath(TMPPATH, "savestringtest.dat");
    String [] toWrite = new String [20];
    for (int i = 0; i < toWrite.length; i++) {
      toWrite[i] = ("Hallo " + i + " " + i*i);
    }
    ADSTool.saveStringArray(saveFilename, toWrite);
    String [] read = ADSTool.readStringArray(saveFilename);
    assertArrayEquals(toWrite, read);
  }


  @Test
  public void testSaveIntArray() {
    String saveFilename = joinPath(TMPPATH, "saveinttest.dat");
    int [] toWrite = new int [] { 2,3,5,7,11,13,17,19,23, 29};
    ADSTool.saveIntArray(saveFilename, toWrite);
    int [] read = ADSTool.readIntArray(saveFilename);
    assertArrayEquals(toWrite, read);
    String bigFilename = new File(folder.getRoot(), "savebiginttest.dat").getPath();
    // These values lie outside the int range, including 2^100 and Long.MIN_VALUE, so the
    // BigInteger save and read must keep full precision and the sign.
    BigInteger [] big = { BigInteger.ONE.shiftLeft(100), BigInteger.valueOf(Long.MIN_VALUE), BigInteger.TEN };
    ADSTool.saveBigIntegerArray(bigFilename, big);
    assertArrayEquals(big, ADSTool.readBigIntegerArray(bigFilename));
  }

  @Test
  public void testBadImages() {
    // Each case breaks one rule: the header, a value above the maximum, the number of values.
    String [][] ppms = { {"P2", "1 1 255", "0 0 0"}, {"P3", "1 1 255", "0 256 0"}, {"P3", "2 1 255", "0 0 0"} };
    // The PGM cases mirror the PPM ones: a P3 header where P2 is required, the sample 256 above
    // the maximum 255, and one value where a 2x1 image needs two.
    String [][] pgms = { {"P3", "1 1 255", "0"}, {"P2", "1 1 255", "256"}, {"P2", "2 1 255", "0"} };
    String filename = new File(folder.getRoot(), "bad.pnm").getPath();
    // Each case overwrites the same bad.pnm. The error message must start with the reader's own
    // prefix, which ties the failure to the format check rather than to some unrelated exception.
    for (int i = 0; i < ppms.length; i++) {
      ADSTool.saveStringArray(filename, ppms[i]);
      try {
        ADSTool.readPPM(filename);
        fail("PPM-Fehler " + i + " nicht erkannt");
      } catch (RuntimeException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("ADSTool::readPPM: "));
      }
      ADSTool.saveStringArray(filename, pgms[i]);
      try {
        ADSTool.readPGM(filename);
        fail("PGM-Fehler " + i + " nicht erkannt");
      } catch (RuntimeException e) {
        assertTrue(e.getMessage(), e.getMessage().startsWith("ADSTool::readPGM: "));
      }
    }
  }

  @Test
  public void testEnsureDirAndFileExists() {
    String dir = new File(folder.getRoot(), "neu" + FILESEPARATOR + "tiefer").getPath();
    // The true result shows ensureDir created the nested path including the missing parent; the
    // second call returns false because the directory already exists.
    assertTrue(ADSTool.ensureDir(dir));
    assertTrue(new File(dir).isDirectory());
    assertFalse(ADSTool.ensureDir(dir));
    assertTrue(ADSTool.fileExists("int.dat"));
    assertFalse(ADSTool.fileExists("nicht_vorhanden.dat"));
    try {
      // Passing an existing file instead of a directory must throw.
      ADSTool.ensureDir("int.dat");
      fail("Datei statt Verzeichnis nicht erkannt");
    } catch (RuntimeException e) {
      ;
    }
  }

  /**
   * Sorts by exchanging neighbours, comparing with lt and exchanging with swap only.
   */
  static class NachbarSort extends ADSTool.Sort {
    @Override
    public void sort(int[] a) {
      // Every pass compares all neighbours up to n with no early exit, so an array of length n
      // always costs n(n-1)/2 comparisons, and each swap removes exactly one inversion.
      for (int n = a.length; n > 1; n--) {
        for (int i = 1; i < n; i++) {
          if (lt(a[i], a[i - 1])) {
            swap(a, i, i - 1);
          }
        }
      }
    }
  }

  /**
   * Redirects System.out into a buffer while run executes and restores it in finally, even if run
   * throws. trim removes the trailing newline so callers can match whole lines.
   */
  private static String runCaptured(ADSTool.Sort sort, int[] a) {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try {
      sort.run(a);
    } finally {
      System.setOut(out);
    }
    return buffer.toString().trim();
  }

  @Test
  public void testSortRun() {
    // 4+3+2+1 comparisons, and one exchange for each of the 5 inversions.
    String line = runCaptured(new NachbarSort(), new int[] {5, 3, 9, 1, 7});
    // run must report the array length, the counts from lt and swap, and the time in seconds with
    // two decimals.
    assertTrue(line, line.matches("a\\[ +5\\] +10 Vergleiche +5 Vertauschungen +\\d+\\.\\d\\d secs"));
    ADSTool.Sort lazy = new ADSTool.Sort() {
      @Override
      public void sort(int[] a) {
      }
    };
    // Since this sort leaves {2, 1} unchanged, run must print its not-sorted message instead of
    // the counts.
    assertEquals("Sorry, Feld ist nicht sortiert!", runCaptured(lazy, new int[] {2, 1}));
  }

  @Test
  public void testCreateRandomInts() {
    int length = 10;
    int [] a1 = ADSTool.createRandomIntArray(length);
    int [] a2 = ADSTool.createRandomIntArray(length);
    // Passes only if createRandomIntArray returns equal arrays for equal lengths across calls.
    assertArrayEquals(a1,a2);
  }

  @Test
  public void testURLGet() throws IOException {
    // The pages are served on this machine by the library's own server, on a free port.
    Map<String, byte[]> offered = new HashMap<>();
    offered.put("index", "<html>\n<a href=\"/\">ZuHause</a>\n</html>\n".getBytes());
    offered.put("favicon.ico", genByteArray(3189));
    offered.put("albums/sample/Java.png", genByteArray(28366));
    // Port 0 makes the operating system choose a free port; it is read and the socket is closed so
    // the server can bind to it.
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    // The handler looks each path up in the map; paths not in the map yield null, for which
    // getURLBytes must return null.
    ADSTool.ServeBytes server = new ADSTool.ServeBytes(offered::get);
    server.serve(port);
    try {
      String url = "http://localhost:" + port + "/";
      String [] index = ADSTool.getURLLines(url + "index");
      boolean found = false;
      for (String s: index) {
        if (s.contains("ZuHause")) {
          found = true;
          break;
        }
      }
      assertTrue(found);
      byte [] favicon = ADSTool.getURLBytes(url + "favicon.ico"); 
      assertEquals(3189, favicon.length);
      byte [] javalogo = ADSTool.getURLBytes(url + "albums/sample/Java.png");
      assertEquals(28366, javalogo.length);
      assertNull(ADSTool.getURLBytes(url + "nicht_angeboten"));
      // %20 decodes to a space, and "White Pages" is not a key either, so this path must also
      // yield null.
      assertNull(ADSTool.getURLBytes(url + "White%20Pages"));
    } finally {
      server.stop();
    }
    // A body sent without Content-Length (chunked) is read to its end.
    HttpServer chunked = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    chunked.createContext("/", t -> {
      // A response length of 0 makes HttpServer send the body chunked without Content-Length, so
      // getURLBytes must read until the stream ends.
      t.sendResponseHeaders(200, 0);
      t.getResponseBody().write(genByteArray(3189));
      t.close();
    });
    chunked.start();
    try {
      byte [] body = ADSTool.getURLBytes("http://localhost:" + chunked.getAddress().getPort() + "/");
      assertTrue(sameByteArray(genByteArray(3189), body));
    } finally {
      chunked.stop(0);
    }
  }

  @Test
  public void testSHA1() {
    byte [] msg = ADSTool.readByteArray("hsrmlogo.ppm");
    byte [] sha1msg = ADSTool.sha1(msg);
    String ssha1msg = ADSTool.byteArrayToHexString(sha1msg);
    System.out.println(ssha1msg);
    // The digest of the three bytes "abc" is fixed, so this checks sha1 and the lowercase hex
    // conversion against a known value; the logo digest is only printed.
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                 ADSTool.byteArrayToHexString(ADSTool.sha1(new byte[] {'a', 'b', 'c'})));
  }
}
