package com.obnerex.community.feedback

interface LocalLogConsumer {
    /**
     * The local log as text of at most maxBytes UTF-8 bytes.
     */
    fun consumeUnified(maxBytes: Int): String
}
