/*
 * Names the running archive job; Cancel and Retry choose their action from it.
 */
package com.fendefen.unzip;

public enum OperationType {
	Extract, Compress, ExtractOther
}
