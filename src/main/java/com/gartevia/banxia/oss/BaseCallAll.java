/*
 * Nested callback interfaces for async results; OssModel.initOSS reports through BaseCall, and the
 * others pass a value, string or position.
 */
package com.gartevia.banxia.oss;

public interface BaseCallAll {
    interface BaseCall{
        void success();
        void fail();
    }

    interface BaseCallSuccess{
        void success();
    }

    interface BaseCallT<T>{
        void success(T t);
    }

    interface BaseCallString{
        void success(String s);
    }

    interface BaseCallPosition{
        void success(int position);
    }
}
