/*
 * Downloads a playlist from the music URL when run on a worker, collects each media entry as a
 * PlaylistFile and hands the first one to JL_MediaPlayer. run builds the shared OkHttp client
 * once, then parsePlaylistFile fetches and parses the list; any result below 1 is reported through
 * callbackOnError. After that, hasPlayFinished drops the head entry and playPlaylistItems plays
 * the new head, so calling them in that order steps through the list. The client and the current
 * call are static and therefore shared by every instance.
 */
package com.jieli.audio.media_player;

import android.util.Log;

import com.jieli.audio.base.PlaylistFile;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * M3u8文件解析与播放实现
 */
class M3u8PlayHandler implements Runnable {
    private static final String TAG = "M3u8PlayHandler";

    private final List<PlaylistFile> playlistItems;
    private final Music mMusic;
    private final JL_MediaPlayer jl_mediaPlayer;

    /**
     * Holds the most recent request from any instance; release cancels whichever call this is.
     */
    private static Call call;
    private static OkHttpClient httpClient;


    public M3u8PlayHandler(Music mMusic, JL_MediaPlayer jl_mediaPlayer) {
        this.mMusic = mMusic;
        this.playlistItems = new Vector<>();
        this.jl_mediaPlayer = jl_mediaPlayer;
    }

    /*
     *  创建okhttp请求客户端
     * */
    private void createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        // Redirects are not followed, so a 3xx reply falls outside the 200–299 check and parsing
        // returns -1.
        builder.followRedirects(false);
        httpClient = builder.build();
    }

    /**
     * Returns 1 when entries were found and the first has been started, 0 for a null path, a
     * missing body or a list with no entries, and -1 for a non-2xx status or any exception.
     */
    private int parsePlaylistFile(String path) {
        if (path == null) {
            return 0;
        }
        playlistItems.clear();
        //获取播放列表
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(path);
        // The list is requested with POST and an empty body.
        requestBuilder.method("POST", okhttp3.internal.Util.EMPTY_REQUEST);
        final Request request = requestBuilder.build();
        Response response = null;
        try {
            call = httpClient.newCall(request);
            response = call.execute();
            final ResponseBody httpBody = response.body();
            int code = response.code();
            if (code < 200 || code >= 300) {
                //请求失败
                Log.w(TAG, "Http error == code :" + response.code() + ", message : " + response.message());
                response.close();
                return -1;
            }
            if (httpBody == null) {
                //body数据为空
                response.close();
                Log.w(TAG, "responseBody is null.");
                return 0;
            }

            InputStream inputStream = httpBody.source().inputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines starting with # are tags or comments and blank lines carry nothing, so
                // only the remaining lines are taken as media paths.
                if (line.startsWith("#") || line.isEmpty()) {
                    continue;
                }
                String filePath = line;
                // Relative paths are resolved against the request URL: for example 'seg1.ts' under
                // '/a/list.m3u8' becomes '/a/seg1.ts' on the same host; if resolution fails the
                // path is emptied and skipped.
                if (!filePath.startsWith("http://") && !filePath.startsWith("https://")) {
                    HttpUrl baseUrl = request.url();
                    HttpUrl resolve = baseUrl.resolve(filePath);
                    filePath = "";
                    if (resolve != null) {
                        filePath = resolve.toString();
                    }
                }
                if (!filePath.isEmpty()) {
                    PlaylistFile playlist = new PlaylistFile(filePath);
                    playlistItems.add(playlist);
                }
            }
            httpBody.close();
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (response != null) response.close();
            Log.w(TAG, "Http error == code :" + e.hashCode() + ", message" + e.getMessage());
            return -1;
        }

        if (!playlistItems.isEmpty()) {
            playPlaylistItems();            //解析完成，开始播放列表第一个
            return 1;
        }
        return 0;
    }

    /**
     * Removes the head entry, taken to be the one that just finished, and returns true when no
     * entries remain.
     */
    public boolean hasPlayFinished() {
        if (!playlistItems.isEmpty()) {
            playlistItems.remove(0);
        }
        return playlistItems.isEmpty();
    }

    public void playPlaylistItems() {
        playlistItems.size();
        if (!playlistItems.isEmpty()) {
            String filePath = playlistItems.get(0).getFilePath();
            jl_mediaPlayer.play(filePath);
        }
    }

    public void release() {
        if (call != null) {
            call.cancel();
        }
        playlistItems.clear();
    }

    @Override
    public void run() {
        if (httpClient == null) {
            createHttpClient();
        }
        int ret = parsePlaylistFile(mMusic.getUrl());
        if (ret < 1) {
            //发生错误了
            String msg = "播放资源列表失败";
            jl_mediaPlayer.callbackOnError(61128, msg);
        }
    }
}
