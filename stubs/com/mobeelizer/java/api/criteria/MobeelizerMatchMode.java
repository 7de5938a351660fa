// Stand-in for the Mobeelizer SDK: where a like value must occur.
package com.mobeelizer.java.api.criteria;

public enum MobeelizerMatchMode {
	START, END, ANYWHERE, EXACT
}
