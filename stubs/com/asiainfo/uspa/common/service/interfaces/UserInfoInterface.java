package com.asiainfo.uspa.common.service.interfaces;

/**
 * Stand-in for the logged-in user type of another product, which no registry serves. It holds
 * only the member this library calls; the implementations are the caller's.
 */
public interface UserInfoInterface {
    String getSessionId();
}
