package com.xdja.pams.common.service;

import org.springframework.stereotype.Service;

/**
 * Host stand-in: the host's own tree service; the module injects it but calls none of it.
 */
@Service
public class CommonTreeService {
}
