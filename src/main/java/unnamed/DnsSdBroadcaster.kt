package unnamed

import javax.jmdns.JmDNS

/** Publishes services over DNS-SD (multicast DNS) through [sink]. */
class DnsSdBroadcaster(val sink: JmDNS)
