// Stand-in for Facebook Audience Network's Ad (not served by Maven): the type every stand-in ad has.
package com.facebook.ads;

public interface Ad {
}
