/*
 * Checks that User.isMale is false for the starting User.GENDER and for null, and true once GENDER
 * holds User.MALE.
 */
package com.selvoro.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class UserTest {

	/**
	 * Saved so the shared static can be put back.
	 */
	private final String gender = User.GENDER;

	@After
	public void restoreGender() {
		User.GENDER = gender;
	}

	@Test
	public void isMaleFollowsGender() {
		assertFalse(User.isMale());
		User.GENDER = User.MALE;
		assertTrue(User.isMale());
		User.GENDER = null;
		assertFalse(User.isMale());
	}
}
