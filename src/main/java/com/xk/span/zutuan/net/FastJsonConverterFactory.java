/*
 * Retrofit converter factory backed by fastjson. It accepts every type, writes request objects as
 * UTF-8 JSON bodies and parses each response body into the declared return type.
 */
package com.xk.span.zutuan.net;

import com.alibaba.fastjson.JSON;
import com.xk.span.zutuan.bean.BaseResponseBean;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 的 fastjson 转换器：请求体写成 JSON，响应体按声明的类型解析。
 * Registered after the scalars converter, so String and primitive bodies never reach it.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The body is read fully into a string so it can be parsed twice. The finally block closes
        // it even when parsing throws, and a parse error surfaces as the call's failure.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                String json = body.string();
                // Example: for BaseResponseBean<List<String>>, the first pass may leave Data as a
                // raw JSON array. The second pass reads the "Data" field of the same text as
                // List<String>, the first type argument.
                Object result = JSON.parseObject(json, type);
                // fastjson may leave BaseResponseBean's T unresolved (a generic subclass such as
                // BaseListResponseBean<T> passing it on caches that deserializer): Data is read again
                // with the real type.
                if (result instanceof BaseResponseBean && type instanceof ParameterizedType) {
                    ((BaseResponseBean) result).Data = JSON.parseObject(json).getObject("Data",
                            ((ParameterizedType) type).getActualTypeArguments()[0]);
                }
                return result;
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every request body object goes through JSON.toJSONBytes, which writes UTF-8 to match the
        // declared charset.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
