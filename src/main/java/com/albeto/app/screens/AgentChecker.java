package com.albeto.app.screens;

/**
 * The session check callers start as new AgentChecker().check(context); it is LoginHelper's check.
 */
public class AgentChecker extends LoginHelper {
}
