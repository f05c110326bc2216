/*
 * Reads the Fabric and NeoForge metadata from the classpath and checks every class they name. The
 * client and Mod Menu entry points must implement the expected interfaces. The config's first
 * mixin must target BossHealthOverlay, and its injected and shadowed members must exist there.
 * Both loaders must agree on the mixin config and the mod id. The mixin's target is read from its
 * class file with ASM rather than through reflection.
 */
package dev.brilemex.bossbars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.neoforged.fml.common.Mod;

/** The loaders' metadata names classes that exist, of the types the loaders expect. */
class LoaderMetadataTest {

    private static InputStream resource(String name) {
        // The leading slash makes the name absolute on the classpath, not relative to this class's
        // package.
        return LoaderMetadataTest.class.getResourceAsStream("/" + name);
    }

    private static JsonObject json(String name) throws IOException {
        // A missing file makes resource return null, so building the reader throws and the test
        // fails. Closing the reader also closes the stream.
        try (var reader = new InputStreamReader(resource(name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** The class that @Mixin names; Mixin keeps that annotation in the class file alone. */
    private static Type mixinTarget(String mixin) throws IOException {
        // A one-element array lets the anonymous visitor store its result, since it cannot assign
        // to a local variable.
        Type[] target = new Type[1];
        try (InputStream in = resource(mixin.replace('.', '/') + ".class")) {
            // SKIP_CODE skips method bodies; only class-level annotations are read.
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    // Returning null makes ASM skip the values of every other annotation.
                    if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                        return null;
                    }
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return this;
                        }

                        @Override
                        public void visit(String name, Object value) {
                            // Each element overwrites the last, so if there are several targets
                            // only the final one is kept.
                            target[0] = (Type) value;
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        // Null if the class carries no @Mixin annotation.
        return target[0];
    }

    @Test
    void everyNamedClassExistsWithTheTypeItsLoaderExpects() throws Exception {
        JsonObject fabric = json("fabric.mod.json");
        JsonObject entrypoints = fabric.getAsJsonObject("entrypoints");
        // Only the first entry of each entrypoint list is checked.
        assertTrue(ClientModInitializer.class.isAssignableFrom(
                Class.forName(entrypoints.getAsJsonArray("client").get(0).getAsString())));
        assertTrue(ModMenuApi.class.isAssignableFrom(
                Class.forName(entrypoints.getAsJsonArray("modmenu").get(0).getAsString())));

        String config = fabric.getAsJsonArray("mixins").get(0).getAsString();
        JsonObject mixins = json(config);
        // The mixin's full name is the config's package plus the first name in its client list.
        String mixin = mixins.get("package").getAsString() + "." + mixins.getAsJsonArray("client").get(0).getAsString();
        assertEquals(Type.getType(BossHealthOverlay.class), mixinTarget(mixin));
        // The injection point and the shadowed members are on the overlay.
        for (Method m : Class.forName(mixin).getDeclaredMethods()) {
            if (m.isAnnotationPresent(Inject.class)) {
                // An @Inject handler takes the target's parameters plus a trailing CallbackInfo,
                // so the last parameter is dropped before the lookup. getDeclaredMethod throws if
                // the overlay has no such method.
                Class<?>[] params = m.getParameterTypes();
                BossHealthOverlay.class.getDeclaredMethod(m.getAnnotation(Inject.class).method()[0],
                        Arrays.copyOf(params, params.length - 1));
            } else if (m.isAnnotationPresent(Shadow.class)) {
                // A shadowed method must exist on the overlay with the same name and parameter
                // types.
                BossHealthOverlay.class.getDeclaredMethod(m.getName(), m.getParameterTypes());
            }
        }
        for (Field f : Class.forName(mixin).getDeclaredFields()) {
            // getDeclaredField throws if the overlay lacks the field, and the assert catches a
            // type mismatch.
            assertEquals(f.getType(), BossHealthOverlay.class.getDeclaredField(f.getName()).getType());
        }

        String toml = new String(resource("META-INF/neoforge.mods.toml").readAllBytes(), StandardCharsets.UTF_8);
        // NeoForge must load the same mixin config file that Fabric does.
        assertTrue(toml.contains("config = \"" + config + "\""));
        // Takes the first modId entry in the toml; the capture group stops at the closing quote.
        Matcher modId = Pattern.compile("modId = \"([^\"]+)\"").matcher(toml);
        assertTrue(modId.find());
        assertEquals(BossBarsNeoForge.class.getAnnotation(Mod.class).value(), modId.group(1));
        assertEquals(BossBars.MOD_ID, fabric.get("id").getAsString());
    }
}
