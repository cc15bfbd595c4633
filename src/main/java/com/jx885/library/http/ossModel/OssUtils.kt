/*
 * Starts an asynchronous upload of one local file to OSS with temporary STS credentials. Each call
 * builds a new client and stores it in the shared oss field. It then derives the object key from
 * the target folder and file name and attaches standard-storage metadata. Finally it hands the
 * request to the SDK, which reports the outcome through the caller's callback.
 */
package com.jx885.library.http.ossModel

import android.content.Context
import android.text.TextUtils
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSHeaders
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.model.StorageClass
import com.jx885.library.util.NLog
import kotlin.jvm.JvmStatic

object OssUtils{//文件上传到oss
    private const val tag = "OssUtils"
    private lateinit var oss: OSS

    //上传文件
    @JvmStatic
    fun putFileToOss(ctx: Context,credentialProvider:OSSStsTokenCredentialProvider,
                     localFilePath: String, fileName: String,
                     ossFilePath:String,
                     callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>): OSSAsyncTask<PutObjectResult> {
        oss = OSSClient(ctx, "https://oss-cn-shanghai.aliyuncs.com", credentialProvider)
        val objectKey = "coach-1"//桶
        // An empty fileName falls back to the text after the last slash, e.g. /sdcard/a/b.jpg
        // gives b.jpg; a path without any slash is used whole.
        val realFileName = if (TextUtils.isEmpty(fileName)) {
            localFilePath.substring(localFilePath.lastIndexOf("/") + 1)
        } else {
            fileName
        }
        // No separator is inserted, so ossFilePath must end with its own slash: img/ plus b.jpg
        // gives img/b.jpg.
        val objectName = "$ossFilePath$realFileName"
        val put = PutObjectRequest(objectKey, objectName, localFilePath)
        val metadata = ObjectMetadata()
        metadata.setHeader(OSSHeaders.STORAGE_CLASS, StorageClass.Standard.toString())
        put.metadata = metadata
        NLog.d(tag,"当前上传参数-> credentialProvider.accessKeyId:${credentialProvider.accessKeyId},localFilePath:$localFilePath,ossFilePath:$ossFilePath,fileName:$fileName")
        return oss.asyncPutObject(put, callback)
    }

}
