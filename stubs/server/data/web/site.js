// The fund website stand-in's script, for its login page and its portal (re-login) page. It answers the
// app only through window.jsobj.notify(name, json). The login page sets needsCredentials: the portal
// re-logs in an account the site already knows, so its form may carry only the captcha.
var cid = '';

function send(name, data) {
    window.jsobj.notify(name, JSON.stringify(data));
}

// Reports the captcha image URL; a new captcha id when flag is true (or when there is none yet).
function getCode(flag) {
    if (flag || !cid) {
        cid = 'c' + new Date().getTime() + Math.floor(Math.random() * 1000);
    }
    send('captcha', {url: location.href.replace(/[?#].*$/, '').replace(/[^\/]*$/, '') + 'captcha?cid=' + cid});
}

function osCallbackJson(name, jsonString) {
    var data;
    try {
        data = JSON.parse(jsonString);
    } catch (e) {
        send('error', {msg: '数据格式错误'});
        return;
    }
    if (name == 'getGjjData') {
        if (window.needsCredentials && (!(data.account || data.idcard) || !data.password)) {
            send('error', {msg: '请输入账号和密码'});
            return;
        }
        window.loginData = data;
        send('getGjjData', {code: 1, cid: cid});
    } else if (name == 'getGjjDetails') {
        var login = window.loginData || {};
        send('getGjjDetails', {start_date: data.start_date, account: login.account || login.idcard || ''});
    } else {
        send('error', {msg: '不支持的请求：' + name});
    }
}
