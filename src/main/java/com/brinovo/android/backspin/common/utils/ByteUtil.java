/*
 * Copies a stream's bytes either into memory or into a file; both methods catch every exception,
 * print its stack trace and carry on.
 */
package com.brinovo.android.backspin.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteUtil {

    /**
     * Reads until end of stream in chunks of up to 65535 bytes, so an empty stream gives an empty
     * array, while any exception makes the result null and callers must check for it.
     */
    public static byte[] getBytesFromInputStream(InputStream is) {
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 0xffff;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            byteBuffer.flush();

            return byteBuffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //can be used to write the byte in the xml or other media to local storage
    public static void writeInputStreamToFile (InputStream input, File outputFile) {
        try {
            OutputStream out = new FileOutputStream(outputFile);
            byte[] buf = new byte[1024];
            int len;
            while((len=input.read(buf))>0){
                out.write(buf,0,len);
            }
            out.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
