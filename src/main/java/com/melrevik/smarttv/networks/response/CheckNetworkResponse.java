package com.melrevik.smarttv.networks.response;

/**
 * Answer of the client check: where the API lives and which logo the browse screen shows.
 */
public class CheckNetworkResponse {
    private Vodu vodu;

    public Vodu getVodu() {
        return vodu;
    }

    public static class Vodu {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String proto;
        private String url;
        private String tvLogo;

        public String getProto() {
            return proto;
        }

        public String getUrl() {
            return url;
        }

        public String getTvLogo() {
            return tvLogo;
        }
    }
}
