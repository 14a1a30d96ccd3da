// Packing tool for the sample wallpaper content under stubs/wallpaperserver/sources/<name>/.
// It makes the two forms the app reads: (a) a wallpaper package (zip with one top folder holding
// modules.xml, secret.xml and the layer frame folders) XOR-encoded with the manifest's "keyword"
// meta-data, as the wallpaper server serves it; (b) a bundled wallpaper src/main/assets/<id>.zip
// (description.xml + encoded live.zip + big.jpg). It also issues wallpaper keys "PREFIX_HEX", where
// DES with key PREFIX turns HEX into "ANYTHING_SECRET". Paths are relative to the project root.
// Run from the project root with `java stubs/wallpaperserver/PackTool.java` to (re)write the
// bundled zip(s); it depends on no other class of this folder.
package wallpaperserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PackTool {

    public static final Path SOURCES = Path.of("stubs/wallpaperserver/sources");
    public static final Path MANIFEST = Path.of("src/main/AndroidManifest.xml");
    public static final Path ASSETS = Path.of("src/main/assets");

    /** Fixed entry time, set as local DOS time so the bytes do not depend on the time zone. */
    private static final LocalDateTime ENTRY_TIME = LocalDateTime.of(2026, 1, 1, 0, 0, 0);

    /** Bundled wallpapers written by main: id, source folder, title, author, download count. */
    private static final String[][] BUNDLED = {
        {"lf0001", "aurora", "极光之夜", "小林", "1280"},
    };

    private PackTool() {
    }

    public static void main(String[] args) throws Exception {
        String keyword = keyword();
        Files.createDirectories(ASSETS);
        for (String[] b : BUNDLED) {
            byte[] zip = bundledZip(b[0], b[1], b[2], b[3], Integer.parseInt(b[4]), keyword);
            Path out = ASSETS.resolve(b[0] + ".zip");
            Files.write(out, zip);
            System.out.println(out + " (" + zip.length + " bytes) key=" + keyFor(b[0], b[1]));
        }
    }

    /** The manifest meta-data "keyword" (the XOR key of live.zip). */
    public static String keyword() throws Exception {
        NodeList list = parse(MANIFEST).getElementsByTagName("meta-data");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if ("keyword".equals(e.getAttribute("android:name"))) {
                return e.getAttribute("android:value");
            }
        }
        throw new IllegalStateException("no keyword meta-data in " + MANIFEST);
    }

    /** The package's own secret, from its secret.xml. */
    public static String readSecret(String source) throws Exception {
        Element e = parse(SOURCES.resolve(source).resolve("secret.xml")).getDocumentElement();
        return e.getAttribute("key");
    }

    /** Key as the server issues it for a pack: PREFIX and ANYTHING are the pack id. */
    public static String keyFor(String packId, String source) throws Exception {
        return issueKey(packId, packId, readSecret(source));
    }

    /** "PREFIX_HEX" where DES(key = PREFIX's bytes in 8 zero bytes) encrypts "ANYTHING_SECRET". */
    public static String issueKey(String prefix, String anything, String secret) {
        if (prefix.contains("_") || anything.contains("_") || secret.contains("_")) {
            throw new IllegalArgumentException("prefix, anything and secret must not contain '_'");
        }
        try {
            byte[] key = new byte[8];
            byte[] p = prefix.getBytes();
            System.arraycopy(p, 0, key, 0, Math.min(p.length, 8));
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            byte[] enc = cipher.doFinal((anything + "_" + secret).getBytes());
            StringBuilder hex = new StringBuilder(prefix).append('_');
            for (byte b : enc) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plain package zip: every file of the source folder except the previews, under one top folder. */
    public static byte[] packageZip(String source) throws IOException {
        Path dir = SOURCES.resolve(source);
        List<String> names;
        try (Stream<Path> walk = Files.walk(dir)) {
            names = walk.filter(Files::isRegularFile)
                    .map(p -> dir.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> !n.equals("big.jpg") && !n.equals("small.jpg"))
                    .sorted()
                    .collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                put(zip, source + "/" + name, Files.readAllBytes(dir.resolve(name)));
            }
        }
        return bytes.toByteArray();
    }

    /** XOR every byte with keyword.hashCode()'s low byte; the same call decodes. */
    public static byte[] encode(byte[] data, String keyword) {
        int k = keyword.hashCode();
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k);
        }
        return out;
    }

    /** The encoded package as stored and served. */
    public static byte[] encodedPackage(String source, String keyword) throws IOException {
        return encode(packageZip(source), keyword);
    }

    /** Preview image of a source: "big.jpg" or "small.jpg". */
    public static byte[] preview(String source, String name) throws IOException {
        return Files.readAllBytes(SOURCES.resolve(source).resolve(name));
    }

    /** Bundled wallpaper zip: description.xml, live.zip (encoded package) and big.jpg. */
    public static byte[] bundledZip(String id, String source, String title, String author,
            int downloads, String keyword) throws Exception {
        byte[] live = encodedPackage(source, keyword);
        String description = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<sub>\n"
                + "\t<prjocet name=\"" + esc(title) + "\" icon_title=\"" + esc(title) + "\"/>\n"
                + "\t<author authorname=\"" + esc(author) + "\"/>\n"
                + "\t<secretword key=\"" + keyFor(id, source) + "\"/>\n"
                + "\t<integral paypoint=\"0\"/>\n"
                + "\t<version workversion=\"1.0\"/>\n"
                + "\t<capacity worksize=\"" + ((live.length + 1023) / 1024) + "KB\"/>\n"
                + "\t<lasttime modification=\"2026-12-01\"/>\n"
                + "\t<download time=\"" + downloads + "\"/>\n"
                + "</sub>\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "description.xml", description.getBytes(StandardCharsets.UTF_8));
            put(zip, "live.zip", live);
            put(zip, "big.jpg", preview(source, "big.jpg"));
        }
        return bytes.toByteArray();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTimeLocal(ENTRY_TIME);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    private static org.w3c.dom.Document parse(Path file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
    }
}
