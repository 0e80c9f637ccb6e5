package de.syteria.ads;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Bunte Sammlung von Methoden für die verschiedensten Zwecke
 *
 */
public class ADSTool {

    private static final String WORD_REGEX = "[^a-zA-Z0-9\u00e4\u00f6\u00fc\u00df\u00c4\u00d6\u00dc]+";

    private ADSTool() {
    }

    /**
     * Konsistente Ausgabe einer Fehlermeldung.
     *
     * @param method Name der Methode, z.B. readIntArray
     * @param msg erklärender String, ggf. kann im String printf()-Kommandos
     * enthalten sind.
     * @param args Falls der String msg ein format für printf enthält, dann hier
     * die Argumente.
     * @return Den Fehlerstring. Dies ermöglicht Fehlerausgabe als
     * {@code throw new RuntimeException(error("meineMethode", "Fehlermeldung"))
     * }.
     */
    private static String error(String method, String msg, Object... args) {
        // msg is the format pattern; callers pass names, URLs and exception messages in args, so
        // a '%' in them is not read as a conversion.
        String message = "ADSTool::" + method + ": " + msg;
        message = String.format(message, args);

        // Every error is also printed to stderr, even when the caller only throws the returned
        // text.
        System.err.println(message);
        return message;
    }

    /**
     * Existiert denn die Datei filename?
     *
     * @param filename
     * @return true bei Existenz.
     */
    public static boolean fileExists(String filename) {
        File file = new File(filename);
        // canRead(), not exists(): an existing file without read permission reports false, and a
        // readable directory reports true.
        return file.canRead();
    }

    /**
     * Existiert denn das Verzeichnis directory, wenn nicht, dann erzeuge es.
     *
     * @param directory Verzeichnis
     * @return true, wenn das Verzeichnis neu angelegt wurde, false, wenn es
     * schon existierte
     */
    public static boolean ensureDir(String directory) {
        File dir = new File(directory);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                return false;
            } else {
                String msg = error("ensureDir", "existiert, %s ist kein Verzeichnis", directory);
                throw new RuntimeException(msg);
            }
        }

        // mkdirs() also creates missing parent directories. It returns false when nothing could be
        // created.
        if (!dir.mkdirs()) {
            String msg = error("ensureDir", "%s konnte nicht erstellt werden", directory);
            throw new RuntimeException(msg);
        }
        return true;

    }

    /**
     * Einlesen einer Datei in byte-Array.
     *
     * @param filename Name der Datei
     * @return Das byte-Array oder eine RuntimeException bei Fehler drumherum.
     */
    public static byte[] readByteArray(String filename) {
        File file = new File(filename);
        // Java arrays are indexed by int, so files longer than Integer.MAX_VALUE bytes cannot be
        // held. A missing file has length 0 and fails in the FileInputStream constructor, which
        // ends up as the IOException branch.
        if (file.length() > Integer.MAX_VALUE) {
            String msg = error("readByteArray", "File %s zu groß", filename);
            throw new RuntimeException(msg);
        }
        byte[] ret = new byte[(int) file.length()];



        try {
            InputStream is = new FileInputStream(file);
            int offset = 0;
            // read() may return fewer bytes than asked for, so reading continues until the array
            // is full. A negative result means the file ended earlier than its length said.
            while (offset < ret.length) {
                int read = is.read(ret, offset, ret.length - offset);
                if (read < 0) {
                    is.close();
                    String msg = error("readByteArray", "Fehler beim Lesen von %s", filename);
                    throw new RuntimeException(msg);
                }
                offset += read;
            }
            if (offset < ret.length) {
                is.close();
                String msg = error("readByteArray", "Lesen von %s nicht vollständig", filename);
                throw new RuntimeException(msg);
            }
            is.close();
        } catch (IOException e) {
            String msg = error("readByteArray", "I/O-Fehler bei %s", filename);
            throw new RuntimeException(msg);
        }
        return ret;
    }

    /**
     * Speichern eines byte-Arrays in eine Datei.
     *
     * @param filename Name der Datei
     * @param bytes zu speicherndes byte-Array
     */
    public static void saveByteArray(String filename, byte[] bytes) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            out.write(bytes);
            // The explicit close makes write errors show up inside the try. The second close in
            // finally then has no further effect on an already closed FileOutputStream.
            out.close();
        } catch (Exception e) {
            String msg = error("saveByteArray", "bei %s\n %s",
                    filename, e.getMessage());
            throw new RuntimeException(msg);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Lesen einer Datei als ArrayList von Strings, jede Zeile ein String
     * Leerezeilen oder Zeilen, die mit # beginnen, werden ignoriert.
     *
     * @param filename
     * @return Der Inhalt der Datei als String-Arraylist
     */
    private static ArrayList<String> readStringArrayList(String filename) {
        // All file readers in this class go through here. Input is UTF-8, and empty lines and
        // lines whose first character is '#' are dropped. A line of spaces or " #x" is kept.
        try {
            ArrayList<String> lines = new ArrayList<String>();
            Reader in = new InputStreamReader(
                    new FileInputStream(filename), "UTF-8");
            BufferedReader reader = new BufferedReader(in);
            String s;
            while ((s = reader.readLine()) != null) {
                if (s.length() != 0 && s.charAt(0) != '#') {
                    lines.add(s);
                }
            }
            reader.close();
            return lines;
        } catch (IOException e) {
            String msg = error("readStringArray",
                    "I/O-Fehler bei %s\n%s", filename, e.getMessage());
            throw new RuntimeException(msg);
        }
    }

    /**
     * Lesen einer Datei als Array von Strings, jede Zeile ein String
     * Leerezeilen oder Zeilen, die mit # beginnen, werden ignoriert.
     *
     * Dies ist wie eine UNIX-Datei
     *
     * @param filename Name der Datei
     * @return Array von Strings, bei Lesefehlern eine RuntimeException
     */
    public static String[] readStringArray(String filename) {
        ArrayList<String> linesAL = readStringArrayList(filename);
        String[] lines = new String[linesAL.size()];
        lines = linesAL.toArray(lines);
        return lines;
    }
    static private final Pattern WORD_PATTERN = Pattern.compile(WORD_REGEX);

    /**
     * Lesen einer Datei als String-Array von Worten, dabei wird an Non-Words
     * gesplittet. Beispiel: "Er: sah sie." ergibt {"Er", "sah", "sie"}
     *
     * @param filename
     * @return Die Datei als String-Array von Worten
     */
    public static String[] readWordArray(String filename) {
        ArrayList<String> linesAL = readStringArrayList(filename);
        ArrayList<String> wordsAL = new ArrayList<String>();
        for (String line : linesAL) {
            // Splits at runs of characters other than ASCII letters, digits, the German umlauts
            // and ß. A line starting with a separator yields an empty first token, which is
            // skipped. Example: "Er: sah sie." gives Er, sah, sie.
            for (String word : WORD_PATTERN.split(line)) {
                if (!word.isEmpty()) {
                    wordsAL.add(word);
                }
            }
        }
        String[] words = new String[wordsAL.size()];
        words = wordsAL.toArray(words);
        return words;
    }

    /**
     * Speichern einer Zeile pro String
     *
     * @param filename Name der Datei
     * @param sarray String Array der Zeilen
     */
    public static void saveStringArray(String filename, String[] sarray) {
        Writer out = null;
        try {
            FileOutputStream fos = new FileOutputStream(filename);
            out = new OutputStreamWriter(fos, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            String msg = error("saveStringArray",
                    "bei %s\n%s",
                    filename, e.getLocalizedMessage());
            throw new RuntimeException(msg);
        } catch (FileNotFoundException e) {
            String msg = error("saveStringArray",
                    "bei %s\n%s",
                    filename, e.getLocalizedMessage());
            throw new  RuntimeException(msg);
        }
        BufferedWriter writer = new BufferedWriter(out);

        int rowCounter = 0;
        try {
            for (String s : sarray) {
                writer.append(s);
                // Every line, including the last, ends with "\n", so the file can be read back by
                // readStringArray. An empty string would become an empty line, and the readers
                // skip empty lines.
                writer.append("\n");
                ++rowCounter;
            }



            // Closing flushes the buffer. Data is only on disk after this succeeds.
            writer.close();
        } catch (IOException e) {
            // rowCounter is the number of lines appended before the failure.
            error("saveStringArray", "%s:%d: %s", filename, rowCounter, e.getLocalizedMessage());
            try {
                writer.close();
            } catch (IOException e1) {
                // ignoriere
            }
            throw new RuntimeException(e);
        }

    }

    /**
     * Lesen eines int-Arrays, der Datei enthält eine Int-Zahl pro Zeile
     *
     * @param filename Name der Datei
     * @return int-Array
     */
    public static int[] readIntArray(String filename) {
        ArrayList<String> lines = readStringArrayList(filename);
        if (lines == null) {
            String msg = error("readIntArray", "%s: keine Strings", filename);
            throw new RuntimeException(msg);
        }
        int[] numbers = new int[lines.size()];
        int i = 0;
        while (i < numbers.length) {
            try {
                // Integer.parseInt accepts no surrounding blanks and no values outside the int
                // range. Such a line ends the read with a RuntimeException that names the line.
                numbers[i] = Integer.parseInt(lines.get(i));
                ++i;
            } catch (NumberFormatException e) {
                String msg = error("readIntArray", "%s: kein Integer bei: %s ", filename, lines.get(i));
                throw new RuntimeException(msg);
            }
        }
        return numbers;

    }

    /**
     * Speichern eines int-Arrays als Datei.
     *
     * @param filename Name der Datei
     * @param iarray int-Array
     */
    public static void saveIntArray(String filename, int[] iarray) {
        String[] sarray = new String[iarray.length];
        for (int i = 0; i < iarray.length; ++i) {
            sarray[i] = Integer.toString(iarray[i]);
        }
        saveStringArray(filename, sarray);
    }

    public static BigInteger[] readBigIntegerArray(String filename) {
        ArrayList<String> lines = readStringArrayList(filename);
        if (lines == null) {
            String msg = error("readBigIntegerArray", "%s: keine Strings", filename);
            throw new RuntimeException(msg);
        }
        BigInteger[] numbers = new BigInteger[lines.size()];
        int i = 0;
        while (i < numbers.length) {
            try {
                numbers[i] = new BigInteger(lines.get(i));
                ++i;
            } catch (NumberFormatException e) {
                String msg = error("readBigIntegerArray", "%s: Kein BigInteger bei: %s ", filename, lines.get(i));
                throw new RuntimeException(msg);
            }
        }
        return numbers;
    }

    public static void saveBigIntegerArray(String filename, BigInteger[] biarray) {
        String[] sarray = new String[biarray.length];
        for (int i = 0; i < biarray.length; ++i) {
            // A null element would throw NullPointerException here, before the file is opened.
            sarray[i] = biarray[i].toString();
        }
        saveStringArray(filename, sarray);
    }

    public static double[] readDoubleArray(String filename) {
        ArrayList<String> lines = readStringArrayList(filename);
        if (lines == null) {
            String msg = error("readDoubleArray", "%s: keine Strings", filename);
            throw new RuntimeException(msg);
        }
        double[] numbers = new double[lines.size()];
        int i = 0;
        while (i < numbers.length) {
            try {
                // Double.parseDouble ignores leading and trailing whitespace, unlike the int
                // reader above.
                numbers[i] = Double.parseDouble(lines.get(i));
                ++i;
            } catch (NumberFormatException e) {
                String msg = error("readDoubleArray", "%s: Kein double bei: %s", filename, lines.get(i));
                throw new RuntimeException(msg);
            }
        }
        return numbers;

    }

    /**
     * Lesen eines Feldes von Feldern von ints getrennt durch Trennzeichen (0)
     *
     * @param filename Name der Datei, darin für jede Zeile genau ein 0
     * @return Feldelement von Feldelementen von ints
     */
    public static int[][] readInt2Array(String filename) {
        // The file holds one int per line, and a line with 0 ends each row; see feld2FeldFeld.
        return feld2FeldFeld(readIntArray(filename));
    }

    /**
     * Lesen eines Feldes von Feldern von doubles getrennt durch Trennzeichen
     * (0)
     *
     * @param filename Name der Datei, darin für jede Zeile genau ein 0
     * @return Feldelement von Feldelementen von doubles
     */
    public static double[][] readDouble2Array(String filename) {
        return feld2FeldFeld(readDoubleArray(filename));
    }

    /**
     * Lesen eines Feldes von Feldern
     *
     * @param feld Feld, pro Zeile genau eine Null
     * @return Feldelement von Feldelementen von ints
     */
    public static int[][] feld2FeldFeld(int[] feld) {
        // Each 0 ends one row, so the number of zeros is the number of rows. Example: {3, 4, 0, 0,
        // 7, 0} gives {{3, 4}, {}, {7}}. An empty input gives an empty result.
        int nullcount = 0;
        for (int e : feld) {
            if (e == 0) {
                ++nullcount;
            }
        }
        int[][] ret = new int[nullcount][];
        int zeilenIndex = 0;
        int index = 0;
        while (index < feld.length) {
            int endindex;
            for (endindex = index; endindex < feld.length && feld[endindex] != 0; ++endindex) {
            }
            // The last element must be 0. Trailing values after the final 0 throw instead of
            // forming a row.
            if (endindex >= feld.length) {
                String msg = error("feld2FeldFeld", "Integer Feld endet nicht mit 0");
                throw new RuntimeException(msg);
            }
            int[] zeile = new int[endindex - index];
            System.arraycopy(feld, index, zeile, 0, zeile.length);
            ret[zeilenIndex++] = zeile;
            index = endindex + 1;
        }
        return ret;
    }

    /**
     * Lesen eines Feldes von Feldern
     *
     * @param feld Feld, pro Zeile genau eine Null
     * @return Feldelement von Feldelementen von doubles
     */
    public static double[][] feld2FeldFeld(double[] feld) {
        int nullcount = 0;
        for (double e : feld) {
            // -0.0 == 0 is true, so -0.0 also ends a row.
            if (e == 0) {
                ++nullcount;
            }
        }
        double[][] ret = new double[nullcount][];
        int zeilenIndex = 0;
        int index = 0;
        while (index < feld.length) {
            int endindex;
            for (endindex = index; endindex < feld.length && feld[endindex] != 0; ++endindex) {
            }
            if (endindex >= feld.length) {
                String msg = error("feld2FeldFeld", "Integer Feld endet nicht mit 0");
                throw new RuntimeException(msg);
            }
            double[] zeile = new double[endindex - index];
            System.arraycopy(feld, index, zeile, 0, zeile.length);
            ret[zeilenIndex++] = zeile;
            index = endindex + 1;
        }
        return ret;
    }

    /**
     * Funktioniert so auch bei bigEndian!
     */
    public static BitSet[] toBitSetArray(byte[] a, int bytesPerBitSet) {
        // bytesPerBitSet must be positive; zero makes this modulo throw ArithmeticException.
        if (a.length % bytesPerBitSet != 0) {
            String msg = error("toBitSetArray", "Länge %d von a muss Vielfaches von %d, den bytesPerBitSet, sein", a.length, bytesPerBitSet);
            throw new RuntimeException(msg);
        }

        BitSet[] ret = new BitSet[a.length / bytesPerBitSet];
        for (int i = 0; i < ret.length; ++i) {
            ret[i] = new BitSet(bytesPerBitSet * 8);
            for (int j = 0; j < bytesPerBitSet; ++j) {
                byte b = a[i * bytesPerBitSet + j];
                for (int k = 0; k < 8; ++k) {
                    // Bit k of byte j goes to index j*8+k, least significant bit first. Example:
                    // with bytesPerBitSet 2, a second byte of 0x05 sets bits 8 and 10. The sign
                    // bit (k = 7) still gives a positive result here, so bit 7 is kept.
                    if ((b & (1 << k)) > 0) {
                        ret[i].set(j * 8 + k);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Funktioniert so auch bei bigEndian!
     */
    public static byte[] toByteArray(BitSet[] a, int bytesPerBitSet) {
        // Inverse of toBitSetArray with the same bytesPerBitSet. Bits beyond bytesPerBitSet*8 in a
        // BitSet are not written.
        byte[] ret = new byte[a.length * bytesPerBitSet];
        for (int i = 0; i < ret.length; ++i) {
            BitSet bs = a[i / bytesPerBitSet];
            int offset = i % bytesPerBitSet;
            // The 8-bit slice is shifted down to bit 0, so byte i gets bits i*8..i*8+7 of its
            // BitSet. toByteArray() drops trailing zero bytes, so an all-zero slice gives length 0
            // and ret[i] stays 0. Example: bits 8 and 10 set, i = 1, gives 0x05.
            byte[] res = bs.get(offset * 8, (offset + 1) * 8).toByteArray();
            if (res.length == 0) {
                continue;
            }
            if (res.length != 1) {
                String msg = error("toByteArray", "Bug, mehr als ein byte %d", i);
                throw new RuntimeException(msg);

            }
            ret[i] = res[0];
        }
        return ret;
    }

    public static byte[] fromInt(int value) {
        byte[] ret = new byte[4];
        // Big-endian, most significant byte first. Example: 258 gives {0, 0, 1, 2}, and -1 gives
        // four 0xff bytes.
        for (int i = ret.length - 1; i >= 0; --i) {
            ret[i] = (byte)(value & 0xff);
            value = value >> 8;
        }
        return(ret);
    }

    /**
     * Funktioniert so auch bei bigEndian!
     *
     * @param bytes Genau vier bytes (32 bit) big Endian
     */
    public static int toInt(byte[] bytes) {
        if (bytes.length != 4) {
            String msg = error("toInt", "%d statt 4 bytes", bytes.length);
            throw new RuntimeException(msg);
        }
        int ret = 0;
        for (int i = 0; i < 4; ++i) {
            ret = ret << 8;
            // The & 0xff stops negative bytes from sign-extending into the higher bits. Example:
            // {0, 0, 1, 2} gives 258.
            ret += bytes[i] & 0xff;
        }
        return ret;
    }

    /**
     * Padding, Formatmässig: Erst 32 Bits für die Datensatzlänge (big-Endian),
     * dann die bytes hintendran. Das ganze wird mit Nullen aufgefüllt,
     * so dass insgesamt ein Vielfaches von wordSize bytes an Daten vorliegt.
     *
     * <p>
     * Darauf dann (in depad) das Inverse von pad.
     *
     * @param data
     * @param wordSize
     * @return padded byte array
     */
    public static byte[] pad(byte[] data, int wordSize) {
        int noZeroBytes = 0;
        // Length prefix plus data is rounded up to a multiple of wordSize. Example: 5 data bytes,
        // wordSize 8: 5+4 = 9, overflow 1, 7 zero bytes, 16 bytes in all. The zeros come from the
        // fresh array and are never written explicitly.
        int overflow = (data.length + 4) % wordSize;
        if (overflow > 0) {
            noZeroBytes = wordSize - overflow;
        }

        byte[] ret = new byte[data.length + 4 + noZeroBytes];
        byte[] bytesSize = fromInt(data.length);
        System.arraycopy(bytesSize, 0, ret, 0, 4);
        System.arraycopy(data, 0, ret, 4, data.length);
        return ret;
    }

    /**
     * Reads the 4-byte big-endian length written by pad and returns exactly that many bytes;
     * trailing padding is ignored. data needs at least 4 + size bytes.
     */
    public static byte[] depad(byte[] data) {
        byte[] sizeBytes = new byte[4];
        System.arraycopy(data, 0, sizeBytes, 0, 4);
        int size = toInt(sizeBytes);
        byte[] ret = new byte[size];
        System.arraycopy(data, 4, ret, 0, size);
        return ret;
    }
    /**
     * One MessageDigest per thread, created on first use, because a single instance must not be
     * shared between threads. digest() resets it after every call.
     */
    private static ThreadLocal<MessageDigest> sha1Md = new ThreadLocal<MessageDigest>();

    /**
     * Compute the SHA-1 fingerprint of a byte-array.
     *
     * @param msg
     * @return Fingerprint
     */
    public static byte[] sha1(byte[] msg) {
        MessageDigest md;
        try {
            md = sha1Md.get();
            if (md == null) {
                sha1Md.set(MessageDigest.getInstance("SHA-1"));
                md = sha1Md.get();
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        byte[] fp = md.digest(msg);
        return fp;
    }

    /**
     * Convert a byte-array to a hex-string.
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces a third hex digit, which substring(1) then drops. This keeps
            // leading zeros. Example: 0x0a becomes "10a", then "0a". Output is lowercase, two
            // characters per byte.
            String s = Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
            result.append(s);
        }
        return result.toString();
    }
    /**
     * Standard-Max-Integer für Zufallszahlen.
     */
    public static final Integer DEFAULT_RAND_MAX = 1073741824;
    private static final Integer DEFAULT_SEED = 123456;

    /**
     * Erzeuge ein int-Array der Länge n, gefüllt mit Zufallszahlen zwischen 0
     * und DEFAULT_RAND_MAX,
     *
     * @param n Länge des int-Array
     * @return int-Array
     */
    public static int[] createRandomIntArray(int n) {
        // The seed depends only on n, so the same n always gives the same array, and runs stay
        // reproducible. For large n the product may wrap around, which still yields a fixed seed.
        Random rand = new Random(DEFAULT_SEED * n);
        int[] a = new int[n];
        for (int i = 0; i < n; ++i) {
            a[i] = rand.nextInt(DEFAULT_RAND_MAX);
        }
        return a;
    }

    /**
     * Erzeuge ein int-Array der Länge n, gefüllt mit Zufallszahlen zwischen 0
     * und max - 1
     *
     * @param n Länge des int-Array
     * @param max Maximale int-Zahl im int-Array
     * @return int-Array
     */
    public static int[] createRandomIntArray(int n, int max) {
        Random rand = new Random(DEFAULT_SEED * n);
        int[] a = new int[n];
        for (int i = 0; i < n; ++i) {
            // Values lie in 0..max-1. max must be positive, or Random.nextInt throws
            // IllegalArgumentException.
            a[i] = rand.nextInt(max);
        }
        return a;
    }

    /**
     * Base class for measured sorting algorithms. A subclass implements sort() and must compare
     * only via lt/lte/gt/gte/bit and exchange only via swap, or the printed counts will not cover
     * its work.
     */
    public abstract static class Sort {

        public abstract void sort(int[] a);

        public final void run(int[] a) {
            dorun(a);
        }

        public final void runSmall() {
            runSmall(DEFAULT_RAND_MAX);
        }

        public final void runSmall(int max) {
            int[] sizes = {
                10,
                100,
                1000,
                10000,
                20000,
                40000,
                60000
            };
            for (int size : sizes) {
                int[] a = createRandomIntArray(size, max);
                this.run(a);
            }
        }

        public final void runLarge() {
            runLarge(DEFAULT_RAND_MAX);
        }

        public final void runLarge(int max) {
            int[] sizes = {
                100000,
                200000,
                400000,
                800000,
                1000000
            };
            for (int size : sizes) {
                int[] a = ADSTool.createRandomIntArray(size, max);
                this.run(a);
            }
        }

        public final boolean lt(int l, int r) {
            ++comps;
            if (l < r) {
                return true;
            }
            return false;
        }

        public final boolean lte(int l, int r) {
            ++comps;
            if (l <= r) {
                return true;
            }
            return false;
        }

        public final boolean gt(int l, int r) {
            ++comps;
            if (l > r) {
                return true;
            }
            return false;
        }

        public final boolean gte(int l, int r) {
            ++comps;
            if (l >= r) {
                return true;
            }
            return false;
        }

        public final void swap(int[] a, int i, int j) {
            ++swaps;
            int h = a[i];
            a[i] = a[j];
            a[j] = h;
        }

        /**
         * Exchanges across two arrays and counts as one swap, like the single-array form.
         */
        public final void swap(int[] a, int i, int[] b, int j) {
            ++swaps;
            int h = a[i];
            a[i] = b[j];
            b[j] = h;
        }

        /**
         * Abfrage, ob bit an Stelle bit in i gesetzt ist.
         *
         * @param i Zahl
         * @param bit Gibt die Bitstelle an, gezählt von rechts mit 0
         */
        public final boolean bit(int i, int bit) {
            ++comps;
            // Counted as a comparison. Java uses only the low 5 bits of the shift distance, so bit
            // 32 tests bit 0 again.
            if ((1 << bit & i) != 0) {
                return true;
            }
            return false;
        }

        private long comps = 0;
        private long swaps = 0;
        private long ticks = 0;

        private boolean isSorted(int[] a, int[] unsorted) {
            int[] b = new int[unsorted.length];
            System.arraycopy(unsorted, 0, b, 0, unsorted.length);
            Arrays.sort(b);
            return Arrays.equals(a, b);
        }

        /**
         * The copy is taken before sort() changes a, so the result can be checked against
         * Arrays.sort of the original. Counters are reset here, so each run reports only its own
         * work.
         */
        private void dorun(int[] a) {
            int[] unsorted = new int[a.length];
            System.arraycopy(a, 0, unsorted, 0, a.length);

            comps = 0;
            swaps = 0;
            ticks = 0;

            long startTime = System.nanoTime();
            this.sort(a);
            long stopTime = System.nanoTime();
            ticks = (stopTime - startTime) / 1000000; // milliseconds

            // When the check fails, only the message is printed and no statistics are shown.
            if (!isSorted(a, unsorted)) {
                System.out.println("Sorry, Feld ist nicht sortiert!");
                return;
            }

            System.out.format("a[%10d]", a.length);
            System.out.format("%11d Vergleiche", comps);
            System.out.format("%11d Vertauschungen", swaps);
            // ticks is in milliseconds, printed as seconds and hundredths. Example: 1234 ms prints
            // as 1.23 secs.
            System.out.format("%8d.%02d secs\n", ticks / 1000, (ticks % 1000) / 10);
        }
    }

    /**
     * Das gegebene File wird Zeile für Zeile gelesen, als ganze Zahlen geparst,
     * die erste Zahl ist die Breite eines Farbbildes, die zweite die Höhe, die
     * dritte die maximale Farbeinheit, es folgen drei x breite x höhe Bytes, wo
     * alles gespeichert ist. Diese Methode bearbeitet nur das ASCII-Format für
     * RGB-Bilder, nicht das Binärformat und nicht für Graustufen! Dies ist wie
     * eine UNIX-Datei
     *
     * @param filename Name der Datei, existiert diese nicht oder ist der Inhalt
     * fehlerhaft, wird eine RuntimeException geworfen
     * @return Das Bild als int-Array, beginnend mit Breite, Höhe,
     * Maximale-Farbwerte, und dann die Farbwerte, Rot, Grün, Blau der Reihe
     * nach.
     */
    public static int[] readPPM(String filename) {
        ArrayList<Integer> numbers = new ArrayList<Integer>();

        ArrayList<String> lines = readStringArrayList(filename);
        Iterator<String> linesit = lines.iterator();
        // The first non-comment line must read "P3", surrounding blanks allowed. An empty or
        // all-comment file makes next() throw NoSuchElementException.
        String firstline = linesit.next();
        if (!(firstline.trim().equals("P3"))) {
            String msg = error("readPPM", "%s: Kein P3 am Anfang", filename);
            throw new RuntimeException(msg);
        }
        while (linesit.hasNext()) {
            String line = linesit.next();
            // Numbers may be spread over lines in any way; only the total count matters. Leading
            // blanks give an empty first token, which is skipped.
            for (String numberString : line.split("[ \t]+")) {
                if (numberString.equals("")) {
                    continue;
                }
                try {
                    Integer number = Integer.parseInt(numberString);
                    numbers.add(number);
                } catch (NumberFormatException e) {
                    String msg = error("readPPM", "%s: Kein Integer: %s", filename, line);
                    throw new RuntimeException(msg);
                }
            }
        }
        if (numbers.size() < 3) {
            String msg = error("readPPM", "%s: weniger als 3 Zahlen", filename);
            throw new RuntimeException(msg);
        }
        // breite, höhe, max, daten
        int[] img = new int[numbers.size()];
        // erst breite und höhe übertragen
        int width = numbers.get(0);
        int height = numbers.get(1);
        int maxValue = numbers.get(2);
        img[0] = width;
        img[1] = height;
        img[2] = maxValue;

        // dann numbers übertragen
        for (int i = 3; i < numbers.size(); ++i) {
            if (numbers.get(i) > maxValue) {
                String msg = error("readPPM", "Wert %d  größer maximaler Wert %d", numbers.get(i), maxValue);
                throw new RuntimeException(msg);
            }
            img[i] = numbers.get(i);
        }
        // The header must be followed by exactly three values per pixel. Example: 2x2 needs 12
        // values, so 15 numbers in total. Values above maxValue were already rejected above.
        if (width * height * 3 != img.length - 3) {
            String msg = "BreitexHöhe ist %dx%d=%d aber %d/3 Elemente";
            msg = error("readPPM", msg, width, height, width * height, img.length - 3);
            throw new RuntimeException(msg);
        }
        return img;
    }

    /**
     * Speichern eines Farbbildes in ASCII-PPM
     *
     * @param filename
     * @param ppm
     */
    public static void savePPM(String filename, int[] ppm) {
        Writer out = null;
        try {
            out = new OutputStreamWriter(
                    new FileOutputStream(filename), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            String msg = error("savePPM", "%s",
                    e.getLocalizedMessage());
            throw new RuntimeException(msg);
        } catch (FileNotFoundException e) {
            String msg = error("savePPM", "%s",
                    e.getLocalizedMessage());
            throw new RuntimeException(msg);
        }
        BufferedWriter writer = new BufferedWriter(out);

        int width = ppm[0];
        int height = ppm[1];
        int maxValue = ppm[2];
        try {
            writer.append("P3\n");
            writer.append(Integer.toString(ppm[0]));
            writer.append(" ");
            writer.append(Integer.toString(ppm[1]));
            writer.append("\n" + maxValue + "\n");

            // dann numbers übertragen
            int i = 3;
            int colCounter = 0;
            int rowCounter = 0;
            while (i < ppm.length) {
                // Each output line holds width*3 values, each followed by a space. The newline is
                // written before the first value of the next row, so the last row has no trailing
                // newline.
                if (colCounter == width * 3) {
                    colCounter = 0;
                    ++rowCounter;
                    writer.append("\n");
                }
                writer.append(Integer.toString(ppm[i]));
                writer.append(" ");
                ++i;
                ++colCounter;
            }
            writer.close();

            // Kontrolle
            ++rowCounter;
            // Checked after close, so a mismatch throws only after the file has been written.
            // Example: width 2, height 2 and 12 values end with rowCounter 2 and colCounter 6.
            if (rowCounter != height || colCounter != width * 3) {
                String msg = error("savePPM", "%s:%d: Werte passen nicht: x%d(%d)", filename, rowCounter, colCounter / 3, colCounter);
                throw new RuntimeException(msg);
            }

        } catch (IOException e) {
            System.err.println(e.getLocalizedMessage());
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    // ignoriere
                }
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Das gegebene File wird Zeile für Zeile gelesen, als ganze Zahlen geparst,
     * die erste Zahl ist die Breite eines Graustufenbildes, die zweite die
     * Höhe, die dritte die maximale Farbeinheit, es folgen breite x höhe Bytes,
     * wo alles gespeichert ist. Diese Methode bearbeitet nur das ASCII-Format
     * für Graustufenbilder, nicht das Binärformat und nicht für RGB!
     *
     * @param filename Name der Datei, existiert diese nicht oder ist der Inhalt
     * fehlerhaft, wird eine RuntimeException geworfen.
     * @return Das Bild als int-Array, beginnend mit Breite, Höhe,
     * Maximale-Farbwerte, und dann die Farbwerte.
     */
    public static int[] readPGM(String filename) {
        ArrayList<Integer> numbers = new ArrayList<Integer>();

        ArrayList<String> lines = readStringArrayList(filename);
        Iterator<String> linesit = lines.iterator();
        // Same layout rules as readPPM, but with the header "P2" and one value per pixel.
        String firstline = linesit.next();
        if (!(firstline.trim().equals("P2"))) {
            String msg = error("readPGM", "%s: Kein P2 am Anfang", filename);
            throw new RuntimeException(msg);
        }
        while (linesit.hasNext()) {
            String line = linesit.next();
            for (String numberString : line.split("[ \t]+")) {
                if (numberString.equals("")) {
                    continue;
                }
                try {
                    Integer number = Integer.parseInt(numberString);
                    numbers.add(number);
                } catch (NumberFormatException e) {
                    String msg = error("readPGM", "%s: Kein Integer: %s", filename, line);
                    throw new RuntimeException(msg);
                }
            }
        }
        if (numbers.size() < 3) {
            String msg = error("readPGM", "weniger als 3 Zahlen");
            throw new RuntimeException(msg);
        }
        // breite, höhe, max, daten
        int[] img = new int[numbers.size()];
        // erst breite und höhe übertragen
        int width = numbers.get(0);
        int height = numbers.get(1);
        int maxValue = numbers.get(2);
        img[0] = width;
        img[1] = height;
        img[2] = maxValue;

        // dann numbers übertragen
        for (int i = 3; i < numbers.size(); ++i) {
            if (numbers.get(i) > maxValue) {
                String msg = error("readPGM", "%s: Wert %d > maxiamler Wert %d", filename, numbers.get(i), maxValue);
                throw new RuntimeException(msg);
            }
            img[i] = numbers.get(i);
        }
        // Example: 3x2 needs exactly 6 values after width, height and maxValue.
        if (width * height != img.length - 3) {
            String msg = error("readPGM", "BreitexHöhe ist %dx%d=%d, aber %d Elemente", width, height, width * height, img.length - 3);
            throw new RuntimeException(msg);
        }
        return img;
    }

    /**
     * Speichern eines Graustufenbildes in ASCII-PGM
     *
     * @param filename
     * @param pgm
     */
    public static void savePGM(String filename, int[] pgm) {
        Writer out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(filename), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            String msg = error("savePGM", "%s",
                    e.getLocalizedMessage());
            throw new RuntimeException(msg);
        } catch (FileNotFoundException e) {
            String msg = error("savePGM", "%s",
                    e.getLocalizedMessage());
            throw new RuntimeException(msg);
        }
        BufferedWriter writer = new BufferedWriter(out);

        int width = pgm[0];
        int height = pgm[1];
        int maxValue = pgm[2];
        try {

            writer.append("P2\n");
            writer.append(Integer.toString(pgm[0]));
            writer.append(" ");
            writer.append(Integer.toString(pgm[1]));
            writer.append("\n" + maxValue + "\n");

            // dann numbers übertragen
            int i = 3;
            int colCounter = 0;
            int rowCounter = 0;
            while (i < pgm.length) {
                // One value per pixel, so a row holds width values.
                if (colCounter == width) {
                    colCounter = 0;
                    ++rowCounter;
                    writer.append("\n");
                }
                writer.append(Integer.toString(pgm[i]));
                writer.append(" ");
                ++i;
                ++colCounter;
            }
            writer.close();

            // Kontrolle
            ++rowCounter;
            if (rowCounter != height || colCounter != width) {
                String msg = error("savePGM", "Werte passen nicht: %dx%d(%d)", rowCounter, colCounter / 3, colCounter);
                throw new RuntimeException(msg);
            }

        } catch (IOException e) {
            System.err.println(e.getLocalizedMessage());
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    // ignoriere
                }
            }
            throw new RuntimeException(e);
        }
    }
    /**
     * Shared by all threads. Until resetTime() is first called, times are counted from the
     * arbitrary origin of System.nanoTime().
     */
    private static long nanos = 0;

    /**
     * Reset the internal stopwatch.
     */
    public static void resetTime() {
        nanos = System.nanoTime();
    }

    /**
     * Ermittle aktuelle Zeit in ms
     *
     * @return aktuelle Zeit
     */
    public static long getTime() {
        // Integer division cuts toward zero. Example: 1.9999 ms reports 1.
        return (System.nanoTime() - nanos) / 1000000;
    }

    /**
     * Ermittle aktuelle Zeit in mikro-sec
     *
     * @return aktuelle Zeit
     */
    public static long getTimeMikro() {
        return (System.nanoTime() - nanos) / 1000;
    }

    /**
     * Ermittle aktuelle Zeit in nanosec
     *
     * @return aktuelle Zeit
     */
    public static long getTimeNano() {
        return System.nanoTime() - nanos;
    }

    /**
     * Gib die bisher verstrichene Zeit in s,ms an
     */
    public static String stringTime() {
        return stringTime("s");
    }

    public static void showTime() {
        System.out.println(stringTime());
    }

    public static String stringTime(String s) {
        return stringSecs(getTime()) + s;
    }

    public static void showTime(String s) {
        System.out.println(stringTime(s));
    }

    /**
     * Es wird die t in Sekunden,millisekunden formatiert und dann der
     * Parameters angehängt, danach wird der interne Timer wieder auf 0
     * gesetzt, also reset
     *
     * @param s
     */
    public static String stringRTime(String s) {
        // Formats first and resets afterwards, so the returned time covers the interval up to this
        // call.
        String ret = stringTime(s);
        resetTime();
        return ret;
    }

    public static void showRTime(String s) {
        showTime(s);
        resetTime();
    }

    /**
     * Es wird die t in Sekunden,millisekunden formatiert, danach wird der
     * interne Timer wieder auf 0 gesetzt, also reset
     */
    public static String stringRTime() {
        String ret = stringTime();
        resetTime();
        return ret;
    }

    public static void showRTime() {
        showTime();
        resetTime();
    }

    /**
     * Formatiere einen Zeitwert in ms als Sekunden.XXX s
     *
     * @param ticks Zeitwert in ms
     * @return Formatierte Zeit in mindestens 5 Stellen, 3 Stellen
     * Nachkommastellen und ohne s am Ende
     */
    public static String stringSecs(long ticks) {
        // Example: 1234 ms gives "    1.234", the seconds padded to at least five characters.
        return String.format("%5d.%03d", ticks / 1000, ticks % 1000);
    }

    /**
     * Zugriff eine URL lesen und in einen String-Array speichern.
     *
     * @param URL1 z.B. "http://localhost:8099/White%20Pages"
     */
    public static String[] getURLLines(String URL1) {
        URL url = null;
        try {
            url = new URL(URL1);
        } catch (MalformedURLException e) {
            String msg = error("getURLLines", "keine korrekte URL %s", URL1);
            msg += "\n" + e.getLocalizedMessage();
            throw new RuntimeException(msg);
        }
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader in = null;
        try {
            // Decoded with the platform default charset, since no charset is passed.
            in = new BufferedReader(new InputStreamReader(url.openStream()));

            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                lines.add(inputLine);
            }
            in.close();
        } catch (IOException e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                }
            }
            String msg = error("getURLLines", "Fehler beim Lesen von %s", URL1);
            msg += "\n" + e.getLocalizedMessage();
            throw new RuntimeException(msg);
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * Zugriff eine URL lesen und in einen byte-Array speichern.
     *
     * @param URL1 z.B. http://localhost:8099/whitestuff.pdf
     * @return null bei Fehler
     */
    public static byte[] getURLBytes(String URL1) {
        URL url = null;
        try {
            url = new URL(URL1);
        } catch (MalformedURLException e) {
            String msg = error("getURLBytes", "keine korrekte URL %s", URL1);
            msg += "\n" + e.getLocalizedMessage();
            throw new RuntimeException(msg);
        }
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            URLConnection connection = url.openConnection();
            // Caching is switched off and the connection asked to close, so every call fetches
            // fresh bytes from the server.
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Cache-Control", "no-cache");
            
            int contentLength = connection.getContentLength();

            is = connection.getInputStream();
            baos = new ByteArrayOutputStream();
            int ch = 0;
            // Reads exactly as many bytes as the Content-Length header says. When the server sends
            // no length, getContentLength() is -1 and the body is read to its end.
            if (contentLength < 0) {
                contentLength = Integer.MAX_VALUE;
            }
            while (contentLength > 0 && (ch = is.read()) != -1) {
                baos.write(ch);
                --contentLength;
            }
            is.close();
        } catch (IOException e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
            String msg = error("getURLBytes", "Fehler beim Lesen von %s", URL1);
            System.out.println(msg);
            // Read errors return null. A malformed URL throws instead.
            return null;
        }
        return baos.toByteArray();
    }

    /**
     * Wir implementieren hiermit eine Schnittstelle
     * {@link OfferBytes}, der OfferBytes-Server liefert für bytes
     * vom via http-URL angeforderte byte-Array zurück, wobei für den
     * OfferBytes-Server die URL intern verwendet wird. So kann man mit einer URL
     * auch einen byte-Array vereinbaren.
     *
     */
    public static class ServeBytes {

        /**
         * Called for every request on the server thread; see OfferBytes.get.
         */
        private OfferBytes offerBytes;

        public ServeBytes(OfferBytes offerBytes) {
            this.offerBytes = offerBytes;
        }

        /**
         * Läuft auf Port 8097.
         */
        public void serve() {
            serve(8097);
        }

        public void serve(int port) {
            // Any earlier server of this object is stopped first, so serve can be called again,
            // for example with another port.
            stop();

            try {
                InetSocketAddress inetAddr = new InetSocketAddress(port);
                // A backlog of 0 lets the system pick its default queue length. A port in use
                // makes create throw, wrapped here in a RuntimeException.
                server = HttpServer.create(inetAddr, 0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            server.createContext("/", new OfferHandler(offerBytes, port));
            server.setExecutor(null); // creates a default executor
            server.start();
        }

        /**
         * Stoppt den Server, falls er läuft.
         */
        public void stop() {
            if (server != null) {
                // A delay of 0 stops at once without waiting for open exchanges.
                server.stop(0);
                server = null;
            }
        }
        private HttpServer server;
    }

    /**
     * Serves one context at "/". The rest of the path is the key for offerBytes. A null result is
     * answered with a plain-text 404, and any non-null array is sent with status 200 as
     * application/octet-stream.
     */
    static class OfferHandler implements HttpHandler {

        private OfferBytes offerBytes;
        int port;

        public OfferHandler(OfferBytes offerBytes, int port) {
            this.offerBytes = offerBytes;
            this.port = port;
        }
        private static final String CRAPPY_SUN_WEB_SERVER = "crappySunWebServer_DO_NOT_USE_THAT_URL_ONLY_BECAUSE_BUILTIN_WEB_SERVER_SUCKS";

        @Override
        public void handle(HttpExchange t) throws IOException {
            String path = t.getRequestURI().getPath();
            // Only the leading '/' is removed. A request for "/" asks offerBytes for the empty
            // string, and "/a/b" asks for "a/b". Query strings are not part of getPath().
            path = path.substring(1); // eat leading '/'

            byte[] msg = null;
            // The special path is answered with 404 without calling offerBytes, so a provider
            // never sees that key.
            if (path.equals(CRAPPY_SUN_WEB_SERVER)) {
                msg = null;
            } else {
                msg = offerBytes.get(path);
            }

            Headers h = t.getResponseHeaders();
            if (msg == null) {
                String response = "404, not found";
                msg = response.getBytes();
                h.set("Content-Type", "text/plain");
                t.sendResponseHeaders(404, msg.length);
            } else {
                /*
                 * Workaround for the builtin HTTP server: shortly after a
                 * successful answer, the special URL CRAPPY_SUN_WEB_SERVER is
                 * requested once, which itself is answered with 404.
                 */
                boolean horriblySlowSunWebServerCrap = true;

                if (horriblySlowSunWebServerCrap) {
                    // Do it in extra thread to make it faster
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                // The 50 ms pause gives this response time to be written before
                                // the follow-up request to the special path arrives. Any failure
                                // of that request is ignored, because its answer is never used.
                                Thread.sleep(50);
                                ping("http://localhost:" + port + "/" + CRAPPY_SUN_WEB_SERVER);
                            } catch (InterruptedException e) {
                            }
                        }

                        private void ping(String URL1) {
                            try {
                                URL url = new URL(URL1);
                                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                                while (in.read() != -1) {
                                }
                                in.close();
                            } catch (Exception e) {
                            }
                        }
                    };
                    thread.start();
                }

                h.set("Content-Type", "application/octet-stream");

                // When msg is empty, a response length of 0 makes the built-in HttpServer use
                // chunked encoding. Any non-empty array is sent with a fixed Content-Length of
                // exactly msg.length bytes.
                t.sendResponseHeaders(200, msg.length);
            }
            // The body is always written, even for a 404. Closing the stream ends the exchange.
            OutputStream os = t.getResponseBody();
            os.write(msg);
            os.close();
        }
    }

    /**
     * Simple inner class to hold one plot point in a Graph window.
     */
    private static class ColorPoint {

        public double x;
        public double y;
        public Color color;

        public ColorPoint(double x, double y, Color color) {
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }
    private static Object graphLock = new Object();
    private static Graph sgraph = null;

    private static Graph getGraph() {
        // A single window for the whole program, created lazily. The lock keeps two threads from
        // creating two frames.
        synchronized (graphLock) {
            if (sgraph == null) {
                sgraph = new Graph();
            }
            return sgraph;
        }
    }

    /**
     * Plot window. width and height hold the drawing area without the margins. points and pixels
     * are only replaced or read under paintLock.
     */
    static class Graph extends Frame {

        private static final long serialVersionUID = 6896396770883788746L;
        private static final int PROZENT_DIMENSION = 80;
        private static final int OVAL_OFFSET = 2;
        private static final int OVAL_SIZE = 4;
        private static final int TOP_SKIP = 30;
        private static final int BOTTOM_SKIP = 7;
        private static final int SKIPY = TOP_SKIP + BOTTOM_SKIP;
        private static final int LEFT_SKIP = 7;
        private static final int RIGHT_SKIP = 10;
        private static final int SKIPX = LEFT_SKIP + RIGHT_SKIP;
        private Object paintLock = new Object();
        private int width = 800;
        private int height = 600;
        // Eigentliche Plot-points. Nicht bei Raster benutzt.
        private ArrayList<ColorPoint> points = new ArrayList<ColorPoint>();
        private double faktorX = 1.0;
        private double faktorY = 1.0;
        private int offsetX = 0;
        private int offsetY = 0;
        private double minX = 0;
        private double maxX = 0;
        private double minY = 0;
        private double maxY = 0;
        private int[][] pixels = null;
        private int faktorPixels = 1;

        Graph() {
            setTitle("ADSTool - Graph");

            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension dimension = toolkit.getScreenSize();

            // 80% of the screen. If the toolkit reports 0, the defaults of 800x600 are used
            // instead.
            if (dimension.height > 0) {
                height = PROZENT_DIMENSION * dimension.height / 100;
            }
            if (dimension.width > 0) {
                width = PROZENT_DIMENSION * dimension.width / 100;
            }

            // Fenster auf Seitenverhältnis 16:9 bringen
            if (width * 9 > height * 16) {
                width = height * 16 / 9;
            } else {
                height = width * 9 / 16;
            }

            // Example: on a 1920x1080 screen, 80% is 1536x864, already 16:9, so nothing changes.
            setSize(width, height);

            // From here on, width and height describe only the area inside the margins, 1519x827
            // in the example above.
            height -= SKIPY;
            width -= SKIPX;

            addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent ev) {
                    // Closing the window ends the whole JVM.
                    dispose();
                    System.exit(0);
                }
            });
            clear();

        }

        void zeige() {
            setVisible(true);
        }

        void verstecke() {
            setVisible(false);
        }

        /**
         * Clear everything in graph.
         */
        void clear() {
            synchronized (paintLock) {
                points.clear();
                // Also drops the raster image, so clear() empties both modes.
                pixels = null;
                rescalePlot();
                rescalePixels();
            }
            repaint();
        }

        void plot(double[] dx, double[] dy, Color color) {
            // copy existing points, not sure if threadsafe if we touch
            // arraylist directly...
            ArrayList<ColorPoint> points = new ArrayList<ColorPoint>(this.points);

            int len = dx.length < dy.length ? dx.length : dy.length;
            for (int i = 0; i < len; ++i) {
                points.add(new ColorPoint(dx[i], dy[i], color));
            }
            // The new list is built outside the lock and swapped in under it, so paint never sees
            // a list while it is being filled.
            synchronized (paintLock) {
                this.points = points;
                rescalePlot();
            }
            repaint();
        }

        /**
         * Raster des als int[][] übergebenen Bildes, int als RGB, benutze ganze
         * Fläche des Fensters.
         *
         * @param image
         */
        void raster(int[][] image) {
            if (image.length > height - SKIPY) {
                throw new RuntimeException("ADSTool::raster: Bildhöhe zu gross");
            }
            // Alles kopieren, nicht referenzieren
            int[][] pixels = new int[image.length][];
            // An empty image has no row 0 and throws here. All rows must share the width of row 0.
            int imageWidth = image[0].length;
            // now copy whole array
            for (int i = 0; i < image.length; ++i) {
                if (image[i].length > width - SKIPX) {
                    throw new RuntimeException("ADSTool::raster: Bildbreite zu gross");
                }
                if (image[i].length != imageWidth) {
                    throw new RuntimeException("ADSTool::raster: Bild unterschiedlich breit");
                }
                // Copied row by row, so the caller may change its array afterwards without
                // affecting the window.
                pixels[i] = new int[image[i].length];
                System.arraycopy(image[i], 0, pixels[i], 0, image[i].length);
            }

            synchronized (paintLock) {
                this.pixels = pixels;
                rescalePixels();
            }
            repaint();
        }

        private void rescalePixels() {
            if (pixels == null) {
                faktorPixels = 1;
                return;
            }

            // Achsen vieleicht falsch? Ist aber egal
            int imageHeight = pixels.length;
            int imageWidth = pixels[0].length;
            faktorPixels = 1;
            // Finds the largest integer zoom that still fits. The loop stops one step too far, and
            // the decrement steps back. Example: a 100-row, 50-column image with 790x1502 of room
            // stops at 8 and ends at 7. An image that does not fit keeps factor 1.
            while (faktorPixels * imageHeight <= height - SKIPY && //
                    faktorPixels * imageWidth <= width - SKIPX) {
                ++faktorPixels;
            }
            if (faktorPixels > 1) {
                --faktorPixels;
            }
        }

        /**
         * Are two doubles x and y roughly equal with an error of epsilon?
         *
         * @param x
         * @param y
         * @param epsilon
         * @return true if we're "equal" up to error of epsilon, else false.
         */
        private boolean aboutEqual(double x, double y, double epsilon) {
            // The comparison is strict: a difference exactly equal to epsilon counts as unequal.
            double absDiff = x - y;
            if (absDiff < 0) {
                absDiff *= -1;
            }
            if (absDiff < epsilon) {
                return true;
            }
            return false;
        }

        private void rescalePlot() {
            // The bounds start at 0, so the origin is always inside the plotted range and both
            // axes can be drawn. Example: x values 2..5 give the range 0..5.
            minX = 0;
            maxX = 0;
            minY = 0;
            maxY = 0;
            for (ColorPoint point : points) {
                if (point.x < minX) {
                    minX = point.x;
                }
                if (point.x > maxX) {
                    maxX = point.x;
                }
                if (point.y < minY) {
                    minY = point.y;
                }
                if (point.y > maxY) {
                    maxY = point.y;
                }
            }

            // catch broken data or edge cases
            if (aboutEqual(minX, maxX, 0.0001)) {
                /*
                 * Want to support e.g. plot([0],[0], point) gracefully. Also
                 * maybe user just really wants to plot y=42 for some reason.
                 */
                maxX += 1;
            }
            // Widening a zero range by 1 keeps the division below from dividing by zero.
            if (aboutEqual(minY, maxY, 0.0001)) {
                maxY += 1;
            }

            // Maps [minX, maxX] onto the drawing width. Example: width 1519 and range 0..5 give
            // about 303.8 pixels per unit.
            faktorX = (double) width / (maxX - minX);
            faktorY = (double) height / (maxY - minY);
            offsetX = -(int) (minX * faktorX);
            offsetY = -(int) (minY * faktorY);
        }

        private int computeX(double x) {
            return (int) (x * faktorX) + offsetX + LEFT_SKIP;
        }

        private int computeY(double y) {
            // Screen y grows downward, so the value is flipped against height.
            int ret = (int) (y * faktorY) + offsetY - TOP_SKIP;
            ret = height - ret;
            return ret;
        }

        /**
         * Achsenaufteilung
         *
         * @param min kleinster Wert
         * @param max größter Wert
         * @return Zehnerpotenz (ggf. negativ) für die Achsenmarkierung
         */
        private double bigTenthFit(double min, double max) {
            // Returns a power of ten that lies inside the range, used for the one axis tick mark.
            // Example: max 250 gives 100, max 0.03 gives 0.01. If more than a third of the range
            // is negative, it works from min and returns a negative power, for example -100 for
            // min -250.
            double range = max - min;
            double faktor = 1.0;
            if (min + 2.0 * range / 3 > 0) { // just guess positive...
                while (max > 10) {
                    max /= 10;
                    faktor *= 10;
                }
                while (max < 1) {
                    max *= 10;
                    faktor /= 10;
                }
                return faktor;
            } else {
            /*
                 * Mehr als 2/3 des Bereichs liegen im negativen
                 */
                faktor *= -1.0;
                while (min < -10) {
                    min /= 10;
                    faktor *= 10;
                }
                while (min > -1) {
                    min *= 10;
                    faktor /= 10;
                }
                return faktor;
            }
        }

        static final boolean DOUBLE_BUFFER = true;
        /*
         * Double-Buffer
         */
        private Dimension bufferSize = null;
        private Image bufferImage = null;
        private Graphics bufferGraphics = null;

        private void initBuffer() {
            bufferSize = this.getSize();
            if (bufferGraphics != null) {
                bufferGraphics.dispose();
                bufferGraphics = null;
            }
            if (bufferImage != null) {
                bufferImage.flush();
                bufferImage = null;
            }
            bufferImage = createImage(bufferSize.width, bufferSize.height);
            bufferGraphics = bufferImage.getGraphics();
        }

        @Override
        public void update(Graphics g) {
            // Calls paint directly instead of the default update, which would first clear the
            // window and cause flicker.
            paint(g);
        }

        @Override
        public void paint(Graphics g) {
            Dimension size = getSize();

            // check if window has been resized...
            if (bufferSize == null || bufferSize.width != size.width
                    || bufferSize.height != size.height
                    || bufferImage == null || bufferGraphics == null) {
                // The off-screen buffer is rebuilt whenever the window size changes, so it always
                // covers the whole frame.
                initBuffer();
            }
            if (bufferGraphics != null) {
                doPaint(bufferGraphics);
                g.drawImage(bufferImage, 0, 0, this);
            }
        }

        private void doPaint(Graphics g) {
            Dimension size = getSize();
            g.clearRect(0, 0, size.width, size.height);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width + SKIPX, height + SKIPY);

            // Points and raster are both drawn when both are set; the raster is painted over the
            // plot.
            synchronized (paintLock) {
                if (!points.isEmpty()) {
                    paintPlot(g);
                }
                if (pixels != null) {
                    paintPixels(g);
                }
            }
        }

        private void paintPixels(Graphics g) {
            int pixelsHeight = pixels.length;
            int pixelsWidth = pixels[0].length;

            for (int y = 0; y < pixelsHeight; ++y) {
                for (int x = 0; x < pixelsWidth; ++x) {
                    // Image row 0 ends up at the top: the loop walks the rows from last to first
                    // while y moves up the screen.
                    g.setColor(new Color(pixels[pixelsHeight - 1 - y][x]));
                    int ix = x * faktorPixels + SKIPX;
                    int iy = height - y * faktorPixels - faktorPixels + 18;
                    g.fillRect(ix, iy, faktorPixels, faktorPixels);
                }
            }
        }

        private void paintPlot(Graphics g) {
            g.setColor(Color.black);
            // x-Achse
            g.drawLine(computeX(minX), computeY(0),
                    computeX(maxX), computeY(0));
            // Pfeilspitze
            g.drawLine(computeX(maxX), computeY(0),
                    computeX(maxX) - 5, computeY(0) - 3);
            g.drawLine(computeX(maxX), computeY(0),
                    computeX(maxX) - 5, computeY(0) + 3);
            // Markieren
            double indX = bigTenthFit(minX, maxX);
            int signIndX = indX > 0 ? -1 : 1;
            g.drawLine(computeX(indX), computeY(0),
                    computeX(indX), computeY(0) + 5 * signIndX);
            if (signIndX > 0) {
                signIndX *= 3;
            }
            g.drawString("" + indX, computeX(indX),
                    computeY(0) + 5 * signIndX);

            // y-Achse
            g.drawLine(computeX(0), computeY(minY),
                    computeX(0), computeY(maxY));
            // Pfeilspitze
            g.drawLine(computeX(0), computeY(maxY),
                    computeX(0) - 3, computeY(maxY) + 5);
            g.drawLine(computeX(0), computeY(maxY),
                    computeX(0) + 3, computeY(maxY) + 5);
            // Markieren
            double indY = bigTenthFit(minY, maxY);
            int signIndY = indY > 0 ? 1 : -1;
            g.drawLine(computeX(0), computeY(indY),
                    computeX(0) + 5 * signIndY, computeY(indY));
            if (signIndY < 0) {
                signIndY *= 10;
            }
            g.drawString("" + indY, computeX(0) + 5 * signIndY,
                    computeY(indY) - 3);

            // Punkte zeichnen
            for (ColorPoint point : points) {
                int x = computeX(point.x);
                int y = computeY(point.y);
                g.setColor(point.color);
                g.fillOval(x - OVAL_OFFSET, y - OVAL_OFFSET,
                        OVAL_SIZE, OVAL_SIZE);
            }
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(width, height);
        }

        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
    }

    public static void showGraph() {
        ADSTool.getGraph().zeige();
    }

    public static void hideGraph() {
        ADSTool.getGraph().verstecke();
    }

    public static void clearGraph() {
        ADSTool.getGraph().clear();
    }

    /**
     * The short pause gives the AWT thread a chance to repaint between quick successive calls.
     */
    private static void waitALittle() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Schlafe msecs Millisekunden.
     * 
     * @param msecs
     */
    public static void schlafe(long msecs) {
        try {
            // An interrupt ends the sleep early and is not passed on.
            Thread.sleep(msecs);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Plot mit double
     *
     * @param x Folge x-Koordinaten
     * @param y Folge y-Koordinaten
     * @param color einheitliche Farbe aller Punkte.
     */
    public static void plot(double[] x, double[] y, Color color) {
        // The longer array is cut to the length of the shorter, so extra coordinates are dropped.
        if (x.length < y.length) {
            double[] oy = y;
            y = new double[x.length];
            System.arraycopy(oy, 0, y, 0, x.length);
        } else if (y.length < x.length) {
            double[] ox = x;
            x = new double[y.length];
            System.arraycopy(ox, 0, x, 0, y.length);
        }
        ADSTool.getGraph().plot(x, y, color);
        waitALittle();
    }

    /**
     * Plot mit double
     *
     * @param x Folge x-Koordinaten
     * @param y Folge y-Koordinaten
     */
    public static void plot(double[] x, double[] y) {
        plot(x, y, Color.black);
    }

    /**
     * Plot mit ints
     *
     * @param x Folge x-Koordinaten
     * @param y Folge y-Koordinaten
     * @param color einheitliche Farbe aller Punkte
     */
    public static void plot(int[] x, int[] y, Color color) {
        // Only the common length is converted. Every int fits into a double exactly.
        int len = x.length > y.length ? y.length : x.length;
        double[] dx = new double[len];
        double[] dy = new double[len];
        for (int i = 0; i < len; ++i) {
            dx[i] = x[i];
            dy[i] = y[i];
        }
        plot(dx, dy, color);
    }

    /**
     * Plot mit ints
     *
     * @param x Folge x-Koordinaten
     * @param y Folge y-Koordinaten
     */
    public static void plot(int[] x, int[] y) {
        plot(x, y, Color.black);
    }

    /**
     * Raster des als int[][] übergebenen Bildes, int als RGB, benutze ganze
     * Fläche des Fensters.
     *
     * @param image
     */
    public static void raster(int[][] image) {
        ADSTool.getGraph().raster(image);
        waitALittle();
    }

    public static void startNimmGame(NimmListener nimmListener) {
        // Uses 5 rows by default.
        NimmGUI.startNimmGame(nimmListener, 5);
    }

    public static void startNimmGame(NimmListener nimmListener, int rows) {
        NimmGUI.startNimmGame(nimmListener, rows);
    }

    /**
     * Das Interface für den Lieferanten für byte-Arrays
     *
     */
    public interface OfferBytes {

        /**
         * Gib den byte-Array für den String s (in der URL) zurück.
         *
         * @param s
         */
        public byte[] get(String s);
    }
}
