/*
 * Reads three channels from panel JSON with Jackson and checks the time-shift address that
 * Channel.getTimeShift builds. It adds duration and start after "?" when the link has no query,
 * and after "&" when the link already has one.
 */
package com.pelribex.iptv.models;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelribex.iptv.models.channel.Channel;

import org.junit.Test;

/** The time-shift address PlayerService plays for a channel read from the panel's JSON. */
public class ChannelTest {

    @Test
    public void timeShiftLinkGetsDurationAndStart() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        Channel plain = mapper.readValue("{\"id\":\"5\",\"timeShiftLink\":\"http://h/ts/5.m3u8\"}", Channel.class);
        Channel withQuery = mapper.readValue("{\"id\":\"6\",\"timeShiftLink\":\"http://h/ts/6.m3u8?token=a\"}", Channel.class);
        Channel none = mapper.readValue("{\"id\":\"7\",\"link\":\"aHR0cDovL2gvNw==\"}", Channel.class);

        assertEquals("http://h/ts/5.m3u8?duration=30&start=2020-03-15:06-12",
                Channel.getTimeShift(plain.getTimeShiftLink(), 30, "2020-03-15:06-12"));
        assertEquals("http://h/ts/6.m3u8?token=a&duration=30&start=2020-03-15:06-12",
                Channel.getTimeShift(withQuery.getTimeShiftLink(), 30, "2020-03-15:06-12"));
        // A channel whose JSON carries only a plain link gets an empty string, not null, as its
        // time-shift link.
        assertEquals("", none.getTimeShiftLink());
    }
}
