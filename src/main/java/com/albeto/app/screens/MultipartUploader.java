/*
 * Streams a multipart/form-data HTTP request: the constructor opens the connection and its body
 * stream, addFormField and addFilePart each append one part, and finishUpload writes the closing
 * boundary, sends the request and returns the reply lines. Text goes through writer, while file
 * bytes go straight to outputStream underneath it, so writer is flushed before any raw bytes are
 * written to keep the parts in order. finishUpload must be the last call, since it closes the
 * writer.
 */
package com.albeto.app.screens;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploader {

    private HttpURLConnection connection;
    private final String boundary;
    private OutputStream outputStream;
    private PrintWriter writer;
    private String charset;

    public MultipartUploader(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary separates the parts and is the current time in milliseconds between ===
        // marks; it must not appear inside any field value or file.
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        // With doOutput set, HttpURLConnection sends the request as POST.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "CodeJava Agent");
        connection.setRequestProperty("Test", "Bonjour");

        outputStream = connection.getOutputStream();
        // PrintWriter autoflush only acts on println, printf and format, so the append calls below
        // are followed by explicit flush calls.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }

    /**
     * Writes one text part, e.g. name id and value 5 give the boundary line, a Content-Disposition
     * line naming id, a text/plain line with the charset, a blank line, then 5.
     */
    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append("\r\n");
        writer.append("Content-Type: text/plain; charset=" + charset).append(
                "\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile)
            throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--" + boundary).append("\r\n");
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");
        // An unknown file extension gives null, so the generic binary type is used instead.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append(
                "Content-Type: "
                        + contentType)
                .append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // The headers must reach the stream before the raw file bytes that follow.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            // The file is closed even if a write fails.
            inputStream.close();
        }

        // This CRLF ends the file data before the next boundary.
        writer.append("\r\n");
        writer.flush();
    }

    public List<String> finishUpload() throws IOException {
        List<String> response = new ArrayList<String>();

        writer.append("\r\n").flush();
        // The closing boundary carries two trailing dashes to mark the end of the body.
        writer.append("--" + boundary + "--").append("\r\n");
        // Closing the writer also closes the connection's output stream.
        writer.close();

        int status = connection.getResponseCode();
        // Only 200 counts as success; any other code, 201 included, disconnects and throws with
        // the code in the message.
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line = null;
            // Lines are decoded with the platform default charset and lose their line endings.
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }

        return response;
    }

}
