/*
 * Holds a reply as public fields: code and state strings, plus data with a resource id and a token
 * record. The token keeps the phone, send, creation and expiry times in milliseconds, a used count
 * against a quota, and optional extras. The inner classes are non-static, so building a DataEntity
 * or TokenEntity directly needs an enclosing instance.
 */
package com.dx168.epmyg.bean;

public class VertifyCodeBean {

    public String code;
    public DataEntity data;
    public String state;

    public class DataEntity {

        public int resourceId;
        public TokenEntity token;

        public class TokenEntity {

            public String phone;
            public boolean expired;
            public long lastSendingTimeMillis;
            public boolean exhausted;
            public long expiryTimeMillis;
            public int used;
            public ExtrasEntity extras;
            public String ip;
            /**
             * sign, verifiedTimeMillis and signVersion are typed Object, so they accept any value,
             * including null, with no fixed shape.
             */
            public Object sign;
            public String id;
            public int quota;
            public Object verifiedTimeMillis;
            public long createTimeMillis;
            public int minSendingIntervalMillis;
            public String usage;
            public Object signVersion;

            public class ExtrasEntity {

                public String successUrl;
            }

            @Override
            public String toString() {
                // extras prints through the inherited Object.toString, which shows a type name and
                // hash instead of successUrl.
                return "TokenEntity{" +
                        "phone='" + phone + '\'' +
                        ", expired=" + expired +
                        ", lastSendingTimeMillis=" + lastSendingTimeMillis +
                        ", exhausted=" + exhausted +
                        ", expiryTimeMillis=" + expiryTimeMillis +
                        ", used=" + used +
                        ", extras=" + extras +
                        ", ip='" + ip + '\'' +
                        ", sign=" + sign +
                        ", id='" + id + '\'' +
                        ", quota=" + quota +
                        ", verifiedTimeMillis=" + verifiedTimeMillis +
                        ", createTimeMillis=" + createTimeMillis +
                        ", minSendingIntervalMillis=" + minSendingIntervalMillis +
                        ", usage='" + usage + '\'' +
                        ", signVersion=" + signVersion +
                        '}';
            }
        }
    }
}
