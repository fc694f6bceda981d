package com.evmeria.patient.sdk;

import static org.junit.Assert.*;

import com.evmeria.patient.sdk.util.EnvUtil;
import org.junit.Test;

public class BaseCheckTest extends SdkTestBase {
    @Test
    public void signs() throws Exception {
        assertNotNull(EnvUtil.env);
        assertNotNull(signIn("base@example.com").getId());
    }
}
