// The fund website stand-in's script, for its login page and its portal (re-login) page. It answers the
// app only through window.jsobj.notify(name, json). The login page sets needsCredentials: the portal
// re-logs in an account the site already knows, so its form may carry only the captcha, which it checks with the
// site before it answers; its details carry the id of the captcha that passed.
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
        if (window.needsCredentials || data.yzm === undefined) {
            send('getGjjData', {code: 1, cid: cid});
            return;
        }
        // The portal checks the typed captcha with the site for the captcha it showed.
        var xhr = new XMLHttpRequest();
        xhr.open('GET', 'check?cid=' + encodeURIComponent(cid) + '&code=' + encodeURIComponent(data.yzm));
        xhr.onload = function () {
            var answer = {};
            try {
                answer = JSON.parse(xhr.responseText);
            } catch (e) {
            }
            if (answer.code == 1) {
                send('getGjjData', {code: 1, cid: cid});
            } else {
                send('error', {msg: answer.desc || '验证码错误'});
            }
        };
        xhr.onerror = function () {
            send('error', {msg: '网络错误'});
        };
        xhr.send();
    } else if (name == 'getGjjDetails') {
        var login = window.loginData || {};
        send('getGjjDetails', {start_date: data.start_date, account: login.account || login.idcard || '', cid: cid});
    } else {
        send('error', {msg: '不支持的请求：' + name});
    }
}
