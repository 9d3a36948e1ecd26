package com.eltator.gamesdk.net.model;

/**
 * The box-symbol upload's reply: what the server tells the game to do.
 */
public class BoxSymbolBean extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Operation operation;

        public Operation getOperation() {
            return operation;
        }
    }

    public static class Operation {
        /**
         * pass, fbLogin or quit.
         */
        private String type;

        public String getType() {
            return type;
        }
    }
}
