/*
 * Tests how HttpRequestBuilder turns URL, method, content type, query parameters, headers, form
 * fields and files into an OkHttp Request. A form-encoded POST gives a FormBody, with a charset
 * appended to the Content-Type header and the URL without its query as the tag. A JSON POST
 * serialises the form fields as a JSON object. A multipart POST gives a FORM body with the fields
 * first, then the files. A GET carries no body.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class HttpRequestBuilderTest {

    /**
     * Fixes the URL and sets method and content type; each test then adds only the parameters it
     * checks.
     */
    private static HttpRequestBuilder builder(String method, String contentType) {
        HttpRequestBuilder b = new HttpRequestBuilder();
        b.setUrl("http://localhost/api/items");
        b.setMethod(method);
        b.setContentType(contentType);
        return b;
    }

    @Test
    public void formPostCarriesQueryHeaderAndFields() {
        HttpRequestBuilder b = builder("POST", "application/x-www-form-urlencoded");
        b.addQueryParam("page", "2");
        // A query parameter with an empty value is expected to be left out of the URL, so reading
        // it back gives null.
        b.addQueryParam("empty", "");
        b.addHeader("X-Token", "t1");
        b.addFormParam("name", "张三");
        Request r = b.buildRequest();

        assertEquals("POST", r.method());
        assertEquals("2", r.url().queryParameter("page"));
        assertNull(r.url().queryParameter("empty"));
        assertEquals("t1", r.header("X-Token"));
        // The builder appends ";charset=UTF-8" to the form content type.
        assertEquals("application/x-www-form-urlencoded;charset=UTF-8", r.header("Content-Type"));
        // The tag is the base URL as set, without the "?page=2" query that the request URL
        // carries.
        assertEquals("http://localhost/api/items", r.tag());
        FormBody form = (FormBody) r.body();
        assertEquals("name", form.name(0));
        // FormBody.value decodes the stored value, so the Chinese text should compare equal to
        // what was added.
        assertEquals("张三", form.value(0));
    }

    @Test
    public void jsonPostSendsFormParamsAsJson() throws Exception {
        HttpRequestBuilder b = builder("POST", "application/json");
        b.addFormParam("id", "7");
        Request r = b.buildRequest();

        Buffer sink = new Buffer();
        r.body().writeTo(sink);
        // The value stays a JSON string ("7"), not the number 7.
        assertEquals("{\"id\":\"7\"}", sink.readUtf8());
        assertEquals("application", r.body().contentType().type());
    }

    @Test
    public void multipartCarriesFieldsAndFiles() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        HttpRequestBuilder b = builder("POST", "multipart/form-data");
        b.addFormParam("kind", "photo");
        b.addFile("image", file);
        MultipartBody body = (MultipartBody) b.buildRequest().body();

        assertEquals(MultipartBody.FORM, body.type());
        // Two parts: the "kind" field first, then the file at index 1, whose Content-Disposition
        // should name the temp file.
        assertEquals(2, body.size());
        assertTrue(body.part(1).headers().get("Content-Disposition").contains(file.getName()));
    }

    @Test
    public void getHasNoBody() {
        Request r = builder("GET", "application/json").buildRequest();
        assertEquals("GET", r.method());
        // For GET the content type is ignored and no body is built.
        assertNull(r.body());
    }
}
