/*
 * Supplies an HTTP entity body by writing a fixed string as UTF-8 into the stream the HTTP client
 * passes to writeTo.
 */
package org.telvolin.store.controller;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.http.entity.ContentProducer;

final class PostBodyWriter implements ContentProducer {

    private String content;

    PostBodyWriter(StoreNetWorkHelper netWorkHelper, String content) {
        super();
        this.content = content;
    }

    /**
     * Closing the writer also closes the passed-in stream, so the whole body is written in this
     * one call.
     */
    public void writeTo(OutputStream out) throws IOException {
        Writer writer = new OutputStreamWriter(out, "UTF-8");
        writer.write(content);
        writer.flush();
        writer.close();
    }
}
