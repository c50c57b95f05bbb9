/*
 * Reads one language's strings from a binary resource into a Vector the caller supplies. The file
 * holds a language count, a text count, each language's name, an 8-byte offset per language, a
 * table of 2-byte text lengths for every language, and then UTF-16 little-endian text data.
 * loadTexts walks these in order and skips the parts that belong to other languages. The two
 * buffer fields are scratch space that readString uses while loadTexts runs.
 */
package app.language;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class LanguageLoader {

    private StringBuffer buffer;

    private byte[] readBuffer;

    /**
     * Appends the selected language's strings to texts in text-id order. Any exception, including
     * a header with zero languages or texts, is printed and stops loading, leaving whatever was
     * already appended.
     */
    public final void loadTexts(Vector texts, String fileName, int subTextId) {

        try {
            InputStream resourceAsStream = "".getClass().getResourceAsStream("/" + fileName);
            DataInputStream stream = new DataInputStream(resourceAsStream);
            readBuffer = new byte[2];
            buffer = new StringBuffer();

            byte noOfLanguages = (byte) readLittleEndian(stream, 1);
            short noOfTextids = (short) readLittleEndian(stream, 2);
            if (noOfLanguages == 0 || noOfTextids == 0) {
                throw new Exception("no languages or text id's are present in the file");
            }

            byte[] languageNameLength = new byte[noOfLanguages];
            for (int i = 0; i < noOfLanguages; i++) {
                languageNameLength[i] = (byte) readLittleEndian(stream, 1);
            }

            String[] languageName = new String[noOfLanguages];
            int i;
            for (i = 0; i < languageName.length; i++) {
                languageName[i] = readString(stream, languageNameLength[i] & 0xFF);
            }

            byte languageId = (byte) subTextId;

            long[] languageOffsets = new long[noOfLanguages];
            for (i = 0; i < languageOffsets.length; i++) {
                languageOffsets[i] = readLong(stream);
            }

            if (languageId != 0) {
                // Jumps over the length tables of earlier languages, each noOfTextids two-byte
                // entries long.
                stream.skip(languageId * noOfTextids << 1);
            }

            short[] textLength = new short[noOfTextids];
            for (i = 0; i < noOfTextids; i++) {
                textLength[i] = (short) readLittleEndian(stream, 2);
            }

            // Counts the bytes of length tables left after the one just read. With 3 languages, 10
            // texts and languageId 1 this is 60 - 20 - 20 = 20.
            int skip = (noOfLanguages * noOfTextids << 1) - (languageId * noOfTextids << 1)
                    - (noOfTextids << 1);

            if (skip > 0) {
                stream.skip(skip);
            }

            if (languageOffsets[languageId] > 0) {
                // The offset counts from the start of the text data, where the stream now sits.
                stream.skip(languageOffsets[languageId]);
            }

            for (i = 0; i < noOfTextids; i++) {
                String text = readString(stream, textLength[i] & 0xFFFF);
                texts.addElement(text);
            }

            resourceAsStream.close();
            stream.close();
            buffer = null;
            readBuffer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a string from length bytes, two per char with the low byte first, so the bytes 0x41
     * 0x00 give 'A'. An odd length reads one extra byte.
     */
    private String readString(DataInputStream stream, int length) throws IOException {
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        int i;
        for (i = 0; i < length; i += 2) {
            stream.read(readBuffer);
            buffer.append((char) (((readBuffer[1] & 0xFF) << 8) + (readBuffer[0] & 0xFF)));
        }

        return buffer.toString();
    }

    private static int readLittleEndian(InputStream inputStream, int numBytes) throws IOException {
        int returnValue = 0;
        int i;
        for (i = 0; i < numBytes; i++) {
            returnValue += (inputStream.read() & 0xFF) << (i * 8);
        }

        return returnValue;
    }

    private static long readLong(InputStream inputStream) throws IOException {
        long returnValue = 0;

        int i;
        for (i = 0; i < 8; i++) {
            returnValue += (inputStream.read() & 0xFF) << (i * 8);
        }
        return returnValue;
    }

}
