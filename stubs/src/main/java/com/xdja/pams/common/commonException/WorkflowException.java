package com.xdja.pams.common.commonException;

/**
 * Host stand-in: a workflow failure reported by the host's person services.
 */
public class WorkflowException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WorkflowException(String message) {
		super(message);
	}
}
