/*
 * Sends the SDK's HTTP traffic in two ways. A singleton holds a Volley RequestQueue for GET and
 * JSON POST calls, and setRequestQueue must run before httpGet or httpPost because both add
 * straight to mQueue. The static downFile and uploadFile methods do not touch the queue. Each
 * starts its own Thread with an HttpURLConnection and reports through its listener on that
 * background thread. uploadFile reads the file server address and token from the connect response
 * stored in LIVChaterData.
 */
package com.lornetec.live800lib.live800sdk.network;

import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVDownloaderListener;
import com.lornetec.live800lib.live800sdk.listener.LIVUpFileListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.util.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Http请求工具类 包括Get 、Post请求及文件的上传下载
 */
@NBSInstrumented
public class LIVHttpDeal {

    /**
     * Holder class: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation thread-safe without locking.
     */
    private static class live800Instance {
        private static final LIVHttpDeal INSTANCE = new LIVHttpDeal();
    }
    /**
     * Private so getInstance is the only way to obtain the shared instance and its queue.
     */
    private LIVHttpDeal() {

    }

    /**
     * 单例
     */
    public static LIVHttpDeal getInstance() {
        return live800Instance.INSTANCE;
    }


    /**
     * Volley请求队列
     */
    private RequestQueue mQueue=null;

    /**
     * Each call builds a new queue and replaces the previous one; requests already added stay on
     * the old queue.
     */
    public void setRequestQueue(Context context){
        mQueue= Volley.newRequestQueue(context);
    }


    /**
     * GET请求，以UTF-8解析返回内容
     */
    public void httpGet(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Html.fromHtml decodes HTML entities in the URL, so a query written with "&amp;" is sent
        // with "&".
        String uri = Html.fromHtml(url).toString();
        // Overrides the parse step so the body is always decoded as UTF-8 whatever charset the
        // headers give; an UnsupportedEncodingException becomes a ParseError for errorListener.
        MyStringRequest request = new MyStringRequest(uri, listener, errorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Map<String,String> headers = response.headers;
                    String str = new String(response.data, "UTF-8");
                    return Response.success(str,HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // 设置超时和重试
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 1, 1.0f));
        // The policy is an 8000 ms timeout with one retry, and a backoff multiplier of 1.0 lets
        // that retry wait 8000 + 8000 × 1.0 = 16000 ms.
        mQueue.add(request);
    }

    /**
     * Milliseconds; used by both Volley retry policies and by the upload connection's connect and
     * read timeouts.
     */
    private final static int TIME_OUT = 8000;


    /**
     * Posts params as a JSON body, and Volley parses the reply into a JSONObject for listener.
     */
    public void httpPost(String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Decoded the same way as in httpGet, though the log below prints the raw url.
        String uri = Html.fromHtml(url).toString();
        Log.d("TAG","请求的地址"+url);
        Log.d("TAG","发送的参数"+(!(params instanceof JSONObject) ? params.toString() : NBSJSONObjectInstrumentation.toString(params)));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, uri, params, listener, errorListener);
        // 设置超时和重试
        request.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));
        // Unlike httpGet, the policy allows zero retries, so a POST that times out is not sent a
        // second time.
        mQueue.add(request);
    }





    /**
     * Downloads urlStr to path + fileName, concatenated directly, so path needs its trailing
     * separator; the success path is built as external storage root + "/" + path + fileName.
     */
    public static void downFile(final String urlStr, final String path, final String fileName, final LIVDownloaderListener listenter) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 判断文件是否存在
                 */
                if (FileUtils.isFileExist(path+fileName)) {
                    // An existing file counts as already downloaded: success is reported at once
                    // with no request and no progress.
                    listenter.onDownSuccess(Environment.getExternalStorageDirectory() +"/"+path+fileName);
                    return;
                }
                InputStream in = null;
                FileOutputStream fos = null;
                File dower = null;
                try {
                    URL url = new URL(urlStr);
                    HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

                    // getContentLength returns -1 when the header is missing, which the size <= 0
                    // branch below treats as a failure.
                    long size = conn.getContentLength();
                    in = conn.getInputStream();
                    // A JSON content type means the server answered with data rather than the
                    // file, so nothing is written.
                    if (conn.getContentType().toLowerCase().startsWith("application/json")) {
                        // 未取出下载文件
                        listenter.onDownError();
                        return;
                    } else if (size <= 0) {
                        // 未取出下载文件
                        Log.d("TAG", "无法获取到文件长度！,进入错误流程");
                        listenter.onDownError();

                        return;
                    }
                    // The directory and file are created only after both checks pass, so a
                    // rejected response leaves no empty file behind.
                    FileUtils.creatSDDir(path);
                    dower = FileUtils.creatSDFile(path+fileName);

                    fos = new FileOutputStream(dower);
                    byte[] buf = new byte[1024];
                    long total = 0;
                    int len = -1;
                    int pro = 0;
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        // Percent done, e.g. 512 of 2048 bytes gives 25; the count > pro test
                        // reports each whole percent once, in rising order, and never reports 0.
                        int count = (int) (((float) total / size) * 100.0f);
                        if (count  > pro) {
                            pro = count;
                            listenter.onDownProgress(pro);
                        }
                    }
                    // 结束
                    fos.flush();

                } catch (Exception e) {
                    e.printStackTrace();
                    // The partial file is deleted so that a later call's existence check does not
                    // take it for a finished download.
                    listenter.onDownError();
                    if (dower != null && dower.exists() && dower.isFile()) {
                        dower.delete();
                    }
                    // Returning here skips the final success call; the finally block still closes
                    // both streams first.
                    return;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while closing also counts as a failed download and removes the
                        // file.
                        listenter.onDownError();
                        if (dower != null && dower.exists() && dower.isFile()) {
                            dower.delete();
                        }
                        return;
                    }
                }
                // Reached only when neither the catch nor the finally block returned.
                listenter.onDownSuccess(Environment.getExternalStorageDirectory() +"/"+path+fileName);
            }
        }).start();



    }


    /**
     * 上传文件到文件服务器
     */
    public static void uploadFile(final LIVMessageContent content, final String filePath, final String type, final LIVUpFileListener listenter) {
        // The multipart POST, its progress reports and the reading of the response all run on this
        // thread, so the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                String end = "\r\n";
                String twoHyphens = "--";
                // A random boundary makes it very unlikely that the same text occurs inside the
                // file bytes.
                String boundary = UUID.randomUUID().toString();
                FileInputStream fis = null;
                HttpURLConnection conn = null;
                DataOutputStream outStream = null;
                int maxBufferSize = 1024;
                LIVError liveError;
                // Last progress percent reported, so each value is sent once.
                int uppro = 0;
                try {
                    // The extension including its dot, e.g. "/sdcard/a/b.png" gives ".png"; a path
                    // with no dot makes substring throw, which ends in the 19997 error.
                    String fileType=filePath.substring(filePath.lastIndexOf("."),filePath.length());
                    /**
                     * 判断是否已获取到文件服务器地址
                     */
                    if( LIVChaterData.getInstance().getLIVConnectResponse()==null){
                        liveError = new LIVError("1000", "未获取到文件服务器地址");
                        listenter.onSendMessageError(liveError);
                        return;
                    }
                    // Target is fileServerUrl + "/media/upload?token=…&type=…&fna=liv" + getTime()
                    // + extension, so the stored name keeps the local extension.
                    String url= LIVChaterData.getInstance().getLIVConnectResponse().getContent().getFileServerUrl()
                            +"/media/upload?token="+ LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken()
                            +"&type="+type+"&fna="+"liv"+ LIVChaterData.getInstance().getTime()+
                            fileType;
                    URL fileUrl = new URL(url);
                    // The token is masked as *** in the log.
                    Log.d("TAG","URl:"+LIVChaterData.getInstance().getLIVConnectResponse().getContent().getFileServerUrl()
                            +"/media/upload?token=***"
                            +"&type="+type+"&fna="+"liv"+ LIVChaterData.getInstance().getTime()+fileType);
                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(fileUrl.openConnection());
                    conn.setReadTimeout(TIME_OUT);
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    // POST方法
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charset", CHARSET); // 设置编码
                    conn.setRequestProperty("connection", "keep-alive");
                    // The header carries the bare boundary; body lines prefix it with "--", and
                    // the closing line also adds "--" after it.
                    conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + boundary);
                    File file = new File(filePath);
                    if (file != null) {
                        outStream = new DataOutputStream(conn.getOutputStream());
                        // 要上传的文件名
                        StringBuffer sb = new StringBuffer();
                        sb.append(twoHyphens);
                        sb.append(boundary);
                        // 分界符换行
                        sb.append(end);
                        // Sends one form part named "file" that carries the local file name.
                        sb.append("Content-Disposition: form-data; name=\""
                                + "file" + "\"; filename=\"" + file.getName()
                                + "\"" + end);
                        // 内容类型
                        sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + end);
                        // 空行结束type
                        sb.append(end);
                        outStream.write(sb.toString().getBytes());
                        // 将要上传的文件写入流中
                        int bytes = 0;
                        int totalbytes=0;
                        byte[] bufferOut = new byte[maxBufferSize];
                        fis = new FileInputStream(file);
                        long total = file.length();
                        while ((bytes = fis.read(bufferOut)) != -1) {
                            totalbytes=totalbytes+bytes;
                            // Percent of bytes read, e.g. 1024 of 4096 gives 25; 100 is never sent
                            // as progress, since completion is signalled by onSendMessageSuccess
                            // after the server replies.
                            int count = (int) (((float) totalbytes / total) * 100.0f);
                            if (count > uppro) {
                                if (count < 100) listenter.onSendMessageProgress(count);
                                uppro = count;
                            }
                            outStream.write(bufferOut, 0, bytes);
                        }
                        // The CRLF ends the file data before the closing "--boundary--" line.
                        outStream.write(end.getBytes());
                        byte[] end_data = (twoHyphens + boundary + twoHyphens + end).getBytes();
                        outStream.write(end_data);
                        outStream.flush();

                        // 读取服务器的响应内容
                        in =conn.getInputStream();
                        StringBuffer buf = new StringBuffer();
                        int ch = -1;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        while ((ch=in.read()) != -1) {
                            bos.write(ch);
                        }
                        // The bytes are gathered first and decoded in one pass, so multibyte UTF-8
                        // characters are not split across reads.
                        buf.append(bos.toString(CHARSET));
                        //返回结果
                        if (TextUtils.isEmpty(buf.toString())) {
                            liveError = new LIVError("19996", "文件io异常");
                            listenter.onSendMessageError(liveError);
                        } else {
                            JSONObject result=NBSJSONObjectInstrumentation.init(buf.toString());
                            String code= result.optString("code","");
                            // Only code "0" counts as success, and it passes mediaId, or "" when
                            // the key is absent.
                            if (!TextUtils.isEmpty(code)&&code.equals("0")) {
                                listenter.onSendMessageSuccess(result.optString("mediaId",""));
                            }else {
                                Log.d("TAG","code_____________:"+code);
                                String message= result.optString("msg","");
                                // Any other code is passed on with the server's msg text.
                                liveError = new LIVError(code, message);
                                listenter.onSendMessageError(liveError);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the try block, such as a network failure, malformed JSON or
                    // a missing extension, ends up as error 19997.
                    Log.d("TAG","发送失败"+e.getMessage());
                    liveError = new LIVError("19997", "文件io异常");
                    listenter.onSendMessageError(liveError);
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (outStream != null) {
                            outStream.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        liveError = new LIVError("19997", "文件io异常");
                        listenter.onSendMessageError(liveError);
                        // A failure while closing is reported as a further 19997 error.
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * Used for the Charset header, the part's content type and the decoding of the response.
     */
    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * Joined with the per-request boundary to form the Content-Type header.
     */
    private static String CONTENT_TYPE = "multipart/form-data"; // 内容类型
}
