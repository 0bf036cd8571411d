package com.fenvidor.bus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

	@Test
	public void storedUserRoundTripAndClear() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("", User.getStoredUser(c).getUserName());
		User u = new User();
		u.setUid("42");
		u.setUserName("abcdef");
		u.setUserPass(MD5.MD5Encode("secret"));
		u.setEmail("a@b.cn");
		User.saveToLocal(c, u);
		User s = User.getStoredUser(c);
		assertEquals("42", s.getUid());
		assertEquals("abcdef", s.getUserName());
		assertEquals(MD5.MD5Encode("secret"), s.getUserPass());
		assertEquals("a@b.cn", s.getEmail());
		User.clearStoredUser(c);
		s = User.getStoredUser(c);
		assertNull(s.getUid());
		assertEquals("", s.getUserName());
	}
}
