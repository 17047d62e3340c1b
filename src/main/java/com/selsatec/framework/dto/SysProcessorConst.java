package com.selsatec.framework.dto;

/**
 * Base of the app's processor-id constants (MyProcessorConst).
 */
public interface SysProcessorConst {
}
