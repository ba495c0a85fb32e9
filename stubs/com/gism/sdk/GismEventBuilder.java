// Stand-in for UC (Gism) attribution SDK's event builders com.gism.sdk.GismEventBuilder (pay and
// register events), called by reflection from SWUCActionSDKReflect.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

/**
 * Pay and register builders record their chained settings, and build wraps them into an event
 * whose describe returns a text of those values, fixed when build runs.
 */
public class GismEventBuilder {

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static class PayEventBuilder {
        private boolean success;
        private float amount;
        private String channelName;

        public PayEventBuilder isPaySuccess(boolean success) {
            this.success = success;
            return this;
        }

        public PayEventBuilder payAmount(float amount) {
            this.amount = amount;
            return this;
        }

        public PayEventBuilder payChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public IGismEvent build() {
            final String text = "pay success=" + success + " amount=" + amount + " channel=" + channelName;
            return new IGismEvent() {
                @Override
                public String describe() {
                    return text;
                }
            };
        }
    }

    public static class RegisterEventBuilder {
        private boolean success;
        private String type;

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            this.type = type;
            return this;
        }

        public IGismEvent build() {
            final String text = "register success=" + success + " type=" + type;
            return new IGismEvent() {
                @Override
                public String describe() {
                    return text;
                }
            };
        }
    }
}
