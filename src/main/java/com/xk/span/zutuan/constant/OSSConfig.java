/*
 * Object-storage settings for video: the bucket name, the endpoint, the credential service used
 * for uploads, and a video host address.
 */
package com.xk.span.zutuan.constant;

public interface OSSConfig {
    String OSS_BUCKET = "mgapp-douhuo-video";
    String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    /**
    * STS 凭证服务地址，用于上传视频
    */
    String OSS_STS_SERVER = "https://sts.upload.example/sts/getsts";
    String OSS_VIDEO_URL = "http://video.media.example/";

}
