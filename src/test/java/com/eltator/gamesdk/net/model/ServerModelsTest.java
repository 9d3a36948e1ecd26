/*
 * Parses canned server JSON with JsonUtils and checks that nested snake_case keys reach the model
 * getters. Absent objects become null, numbers land in string or long fields as declared, and
 * unparseable text yields null.
 */
package com.eltator.gamesdk.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltator.gamesdk.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerModelsTest {

    @Test
    public void readTheServerRepliesByTheirAnnotatedKeys() {
        InitBean init = JsonUtils.fromJson("{\"code\":0,\"message\":\"ok\",\"data\":{"
                + "\"customer\":{\"onkf\":\"1\",\"onkf_unread\":3,\"game_url\":\"http://g\"},"
                + "\"secure_config\":{\"edun_check_time\":30}}}", InitBean.class);
        // The server's "message" key is read back through getErrorMessage.
        assertEquals("ok", init.getErrorMessage());
        assertEquals(3, init.getData().getCustomer().getOnkfUnread());
        assertEquals("http://g", init.getData().getCustomer().getGameUrl());
        assertEquals(30, init.getData().getSecureConfig().getEdunCheckTime());
        // pay_config is absent from the reply, so its object stays null rather than being created
        // empty.
        assertNull(init.getData().getPayConfig());

        ActivityPopBean pop = JsonUtils.fromJson("{\"data\":[{\"pop_id\":9,\"aspect_ratio\":1.5,"
                + "\"trigger_type\":2,\"start_date\":4102444800}]}", ActivityPopBean.class);
        ActivityPopBean.Data first = pop.getData().get(0);
        assertEquals(9, first.getPopId());
        assertEquals(1.5f, first.getAspectRatio(), 0);
        // The JSON number 2 is read into a String field as "2".
        assertEquals("2", first.getTriggerType());
        // The value exceeds int range, so this field must be a long to hold it whole.
        assertEquals(4102444800L, first.getStartDate());

        // Invalid JSON returns null instead of throwing.
        assertNull(JsonUtils.fromJson("{not json", InitBean.class));
    }
}
