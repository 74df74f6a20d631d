/*
 * Checks two of the app's models end to end against the test server. A model's constructor sends
 * its request at once, and the reply comes back through NetDataCallback as a parsed bean together
 * with the request code it was given. The shared callback stores both into reply, and awaitReply
 * runs the looper until the bean slot is filled.
 */
package com.dalribex.template.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalribex.template.TestServer;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.ui.activity.Ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import commonlibrary.net.NetDataCallback;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.UpLoaderParam;

@RunWith(RobolectricTestRunner.class)
public class ModelRequestTest {

    /**
     * reply[0] holds the parsed bean and reply[1] the boxed request code. JUnit creates a new
     * instance for each test method, so both slots start as null.
     */
    private final Object[] reply = new Object[2];
    private final NetDataCallback callback = (data, requestCode) -> {
        reply[0] = data;
        reply[1] = requestCode;
    };

    @Before
    public void startServer() {
        TestServer.start();
    }

    private void awaitReply() {
        Ui.until(() -> reply[0] != null);
    }

    @Test
    public void orderListReplyReachesLoadNetDataAsBeanWithRequestCode() throws Exception {
        RequestMap map = new RequestMap();
        map.put("customerId", "1");
        // The constructor alone sends the request. The request code 5 must come back unchanged in
        // reply[1].
        new OrderModel(callback, map, 5);
        awaitReply();

        OrderBean bean = (OrderBean) reply[0];
        assertEquals("10000", bean.getCode());
        assertEquals("1001", bean.getData().getList().get(0).getId()); // the seed customer 1's paid trip
        assertEquals("50", bean.getData().getList().get(0).getOrderstatus());
        assertEquals(5, reply[1]);
    }

    @Test
    public void uploadSendsFileAsMultipartFieldAndReportsProgressToTheEnd() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        byte[] content = new byte[40000];
        // The cast cycles the bytes through all 256 values (for example, i = 256 gives 0), so a
        // lost or shifted chunk anywhere in the 40000 bytes changes the compared content.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        Files.write(photo.toPath(), content);
        final long[] progress = new long[2];
        UpLoaderParam param = new UpLoaderParam();
        // The listener receives (total, current) on every call, and only the last call's values
        // are kept, so the test checks the final report.
        param.setLoadingListener((total, current) -> {
            progress[0] = total;
            progress[1] = current;
        });
        param.put("Filedata", photo);
        new UploadImageModel(callback, param, 1212);
        awaitReply();

        String relativePath = ((UploaderImageBean) reply[0]).getData().getRelativePath();
        // The stored file is fetched at the base URL plus the relativePath from the upload reply.
        try (InputStream image = new URL(TestServer.url() + relativePath).openStream()) {
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            for (int b; (b = image.read()) != -1; ) served.write(b);
            assertArrayEquals(content, served.toByteArray()); // the Filedata part arrived whole
        }
        // The total is larger than the file's 40000 bytes because the multipart body also carries
        // boundaries and part headers. By the last report, current must have reached total.
        assertTrue(progress[0] > content.length);
        assertEquals(progress[0], progress[1]);
    }
}
