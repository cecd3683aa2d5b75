/*
 * Uploads a file by reading all of it into memory and Base64-encoding it into the caller's
 * ContentValues under "image". It then posts those values through DatabaseConnector. A read
 * failure calls uploadFail at once on the calling thread. Otherwise the listener is called later
 * on the main thread, depending on the reply.
 */
package com.dorvidex.library;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;

import com.dorvidex.customclass.DatabaseConnector;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Sends a file's bytes (Base64, as "image") with the given values through DatabaseConnector.
 */
public class ImageUploader {

    public interface ImageUpload {
        void uploadSuccess();
        void uploadFail();
    }

    public static void upload(Context context, final ImageUpload listener, ContentValues values, String filePath) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            // The array is sized to the file length, so readFully fills it exactly.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            // NO_WRAP keeps line breaks out of the encoded string; note that this changes the
            // caller's values object.
            values.put("image", Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (IOException e) {
            listener.uploadFail();
            return;
        }
        DatabaseConnector.post(context, new DatabaseConnector.NetworkOperator() {
            @Override
            public void databaseResponse(String method, String response) {
                // Any reply containing "success" counts as success; the empty reply from a network
                // error counts as failure.
                if (response.contains("success")) {
                    listener.uploadSuccess();
                } else {
                    listener.uploadFail();
                }
            }
        }, values);
    }
}
