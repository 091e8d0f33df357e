package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;

/**
 * A request with no parameters of its own; the @Get path of the subclass says what it fetches.
 */
public class _DefaultGetRequest<T extends IAPIResponse> extends YmtRequest<T> {
}
