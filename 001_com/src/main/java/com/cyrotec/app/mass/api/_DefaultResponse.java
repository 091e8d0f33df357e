package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.YmtResponse;

/**
 * A response that carries only the common status and message.
 */
public class _DefaultResponse extends YmtResponse {
}
