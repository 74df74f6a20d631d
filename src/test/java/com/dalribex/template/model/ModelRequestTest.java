package com.dalribex.template.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import commonlibrary.net.NetDataCallback;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.UpLoaderParam;

@RunWith(RobolectricTestRunner.class)
public class ModelRequestTest {

    private HttpServer server;
    private String requestBody;
    private final Object[] reply = new Object[2];
    private final NetDataCallback callback = (data, requestCode) -> {
        reply[0] = data;
        reply[1] = requestCode;
    };

    /** Answers path with json from a local server the base-URL setting points at. */
    private void serve(String path, String json) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                for (int b; (b = body.read()) != -1; ) in.write(b);
            }
            requestBody = exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + in.toString("UTF-8");
            byte[] out = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("api_config", 0).edit()
                .putString("base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    private void awaitReply() throws InterruptedException {
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void orderListReplyReachesLoadNetDataAsBeanWithRequestCode() throws Exception {
        serve("/order/getOrderList", "{\"code\":\"10000\",\"message\":\"成功\",\"data\":{\"list\":[{\"id\":\"77\",\"orderstatus\":\"10\"}]}}");
        RequestMap map = new RequestMap();
        map.put("customerId", "7");
        new OrderModel(callback, map, 5);
        awaitReply();

        OrderBean bean = (OrderBean) reply[0];
        assertEquals("10000", bean.getCode());
        assertEquals("成功", bean.getMessage());
        assertEquals("77", bean.getData().getList().get(0).getId());
        assertEquals(5, reply[1]);
        assertTrue(requestBody, requestBody.contains("\ncustomerId=7"));
    }

    @Test
    public void uploadSendsFileAsMultipartFieldAndReportsProgressToTheEnd() throws Exception {
        serve("/upload/uploadImage", "{\"code\":\"10000\",\"data\":{\"relativePath\":\"upload/1.jpg\"}}");
        File photo = File.createTempFile("photo", ".jpg");
        byte[] content = new byte[40000];
        Arrays.fill(content, (byte) 'x');
        Files.write(photo.toPath(), content);
        final long[] progress = new long[2];
        UpLoaderParam param = new UpLoaderParam();
        param.setLoadingListener((total, current) -> {
            progress[0] = total;
            progress[1] = current;
        });
        param.put("Filedata", photo);
        new UploadImageModel(callback, param, 1212);
        awaitReply();

        assertEquals("upload/1.jpg", ((UploaderImageBean) reply[0]).getData().getRelativePath());
        assertTrue(requestBody.startsWith("multipart/form-data; boundary="));
        assertTrue(requestBody.contains("name=\"Filedata\"; filename=\"" + photo.getName() + "\""));
        assertTrue(requestBody.contains(new String(content, "UTF-8")));
        assertTrue(progress[0] > content.length);
        assertEquals(progress[0], progress[1]);
    }
}
