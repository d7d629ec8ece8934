/*
 * Uploads one image file as a multipart part named "file_image" and reports the returned URL.
 * syncUpload posts on the calling thread and calls back on that same thread. upload runs the post
 * on exeService and hands the result to uiHandler, so its callback runs on that handler's thread.
 * Both paths build a request with the default out head, and ImageAppender shrinks files above 300
 * KB before attaching them. The reactor receives the URL on success and null for any error
 * response.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.cache.CacheCenter;
import com.seltevan.hcb.http.PartAppender;
import com.seltevan.hcb.model.ImagePostOutBody;
import com.seltevan.hcb.model.ImagePostReq;
import com.seltevan.hcb.model.ImagePostResp;
import com.seltevan.hcb.utils.BitmapUtil;
import com.seltevan.hcb.utils.LoggerUtil;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * It's a uploader used to upload images.
 * <p/>
 * It will compress image files when meets large image.
 */
public class ImageUploader extends BaseLoader<ImagePostReq, ImagePostResp> {

    private final static Logger LOG = LoggerFactory.getLogger(ImageUploader.class.getSimpleName());

    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/postImage";

    private final static String PART_NAME = "file_image";

    /**
     * 300 * 1024 = 307200 bytes. A file of exactly that size is sent unchanged, because only a
     * strictly larger one is compressed.
     */
    private final static long MAX_FILE_BYTES = 300 * 1024;    //  300k
    /**
     * Passed to BitmapUtil.compressImgFile as the side limit used while compressing.
     */
    private final static int MAX_IMG_SIDE = 1080;

    @Override
    protected Logger logger() {
        return LOG;
    }

    /**
     * IO Thread.
     */
    public void syncUpload(String path, UploadReactor reactor) {
        // With a null path the method only logs a warning; the reactor is never called.
        if (path == null) {
            LOG.warn("error! NULL path in calling upload()");
        } else {
            ImagePostReq req = buildReq();
            ImagePostResp resp = post(path, req);
            dataBack(reactor, resp);
        }
    }

    /**
     * no callback
     */
    private ImagePostResp post(String path, ImagePostReq req) {
        // ImageAppender adds the file part to the multipart body, and parseObj turns the raw JSON
        // reply into an ImagePostResp.
        String jsonStr = httpProvider.post(uri, req, new ImageAppender(path));
        return parseObj(jsonStr);
    }

    /**
     * need callback
     */
    public void upload(final String path, final UploadReactor reactor) {
        if (path == null) {
            LOG.warn("error! NULL path in calling upload()");
        } else {
            // The request is built on the caller's thread; only the network post and the parse run
            // on the executor.
            final ImagePostReq req = buildReq();

            exeService.execute(new Runnable() {
                @Override
                public void run() {
                    ImagePostResp resp = post(path, req);
                    postToUi(reactor, resp);
                }
            });
        }
    }

    private void dataBack(UploadReactor reactor, ImagePostResp resp) {
        try {
            // isRespNoError decides the branch. Error responses are logged through printIfError
            // and still produce a callback, with null in place of the URL.
            if (isRespNoError(resp)) {
                LoggerUtil.t(LOG, JSONObject.toJSONString(resp));

                notifyResp(reactor, resp.getBody().getUrl());
            } else {
                printIfError(LOG, resp);

                notifyResp(reactor, null);
            }
        } catch (Exception e) {
        }
    }


    protected void postToUi(final UploadReactor reactor, final ImagePostResp resp) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                dataBack(reactor, resp);
            }
        });
    }

    protected void notifyResp(UploadReactor reactor, String url) {
        if (reactor != null) reactor.onResult(url);
    }


    private class ImageAppender implements PartAppender {
        private String path;

        ImageAppender(String path) {
            this.path = path;
        }

        @Override
        public void addMoreParts(MultipartEntity entity) {
            LoggerUtil.d(LOG, "addMoreParts. add part: {}, filePath: {}", PART_NAME, path);
            File f = new File(path);

            if (f.length() > MAX_FILE_BYTES) {
                // The compressed output goes to a new timestamp-named temp file, and that copy is
                // what gets attached instead of the file at path.
                File compressed = genTempFile();

                LoggerUtil.d(LOG, "fileSize:{}, biggerThan:{}, need compress.", f.length(), MAX_FILE_BYTES);

                if (!BitmapUtil.compressImgFile(path, compressed, MAX_FILE_BYTES, MAX_IMG_SIDE)) {
                    LoggerUtil.d(LOG, "compress FAILED. Abort addMoreParts");
                    // When compression fails, this method adds no file part to the entity.
                    return;
                }

                LoggerUtil.d(LOG, "compressed to file:{}, size:{}", compressed.getAbsolutePath(), compressed.length());
                f = compressed;
            } else {
                LoggerUtil.d(LOG, "fileSize:{}, lessThan:{}. NO-need compress", f.length(), MAX_FILE_BYTES);
            }

            entity.addPart(PART_NAME, new FileBody(f));
        }
    }


    /**
     * build request with default out head.
     */
    private ImagePostReq buildReq() {
        ImagePostReq req = new ImagePostReq();

        ImagePostOutBody body = new ImagePostOutBody();
        // The body's file-name field carries the same part name that labels the attachment.
        body.setFileName(PART_NAME);

        req.setBody(body);
        req.setHead(genDefaultOutHead());
        return req;
    }

    public File genTempFile() {
        String fileName = System.currentTimeMillis() + ".jpg";
        // The temp file is named after the current time in milliseconds with a ".jpg" suffix.
        return CacheCenter.genUploadTempFile(app, fileName);
    }

    public static interface UploadReactor {
        void onResult(String url);
    }
}
