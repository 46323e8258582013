package com.raldelin.basicres.models;

/**
 * Holds one public Config under the field shark; Config keeps start, end, coin and maxTimes as
 * strings with no parsing.
 */
public class ShakeConfig {

    public Config shark;

    public static class Config{
        public String start;
        public String end;
        public String coin;
        public String maxTimes;

        @Override
        public String toString() {
            return "shark{" +
                    "start='" + start + '\'' +
                    ", end='" + end + '\'' +
                    ", coin='" + coin + '\'' +
                    ", maxTimes='" + maxTimes + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nests Config.toString, or prints "shark=null" when the field is unset.
        return "ShakeConfig{" +
                "shark=" + shark +
                '}';
    }
}
